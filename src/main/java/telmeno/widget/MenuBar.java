/*
 * Builds a one-row tab bar from XML attributes and keeps track of which item is selected. The
 * constructor calls readAttributes first. It splits the '##'-separated label and drawable-name
 * strings into arrays and looks up each drawable name as a resource ID by reflection on
 * R.drawable. buildItems then turns those arrays into a single TableRow of equally weighted cells.
 * Each cell is a RelativeLayout holding a LinearLayout with an icon and/or a label, plus an
 * optional bottom divider, and both layouts carry the item index as their tag. Clicks and every
 * onLayout pass go through updateSelection, which recolours the cells and swaps their icons.
 */
package telmeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garnemex.bd310.R;

import java.lang.reflect.Field;

/**
 * The bar is its own click handler, so every cell shares one onClick that reads the item index
 * from the clicked view's tag.
 */
public class MenuBar extends TableLayout  implements View.OnClickListener{
    /**
     * Called only after the bar has already updated its own highlight, so the listener sees the
     * new selection on screen.
     */
    public interface OnMenuBarListener {
        /**
         * @param index 被点击的选项位置
         */
        public void onMenuSelected(int index);
    }

    /**
     * Derived in readAttributes: the smaller of the label and image-name counts when both are
     * given, otherwise the length of whichever list is non-empty.
     */
    private int itemCount;//选项数量
    private String[] labels;//标题
    private String[] imageNames;//图片名字
    private String[] selectedImageNames;//选中的名字
    /**
     * Parallels imageNames index for index; a slot whose name has no matching drawable field stays
     * 0.
     */
    private int[] imageResIds;//图片ID
    /**
     * Parallels selectedImageNames the same way; unresolved names also leave 0.
     */
    private int[] selectedImageResIds;//选中的ID
    /**
     * Starts from XML (default 0) and is reapplied on every layout pass; a negative value skips
     * that reapplication, so the colours from buildItems remain.
     */
    private int selectedIndex;//选中位置
    private int backgroundResId;//背景ID
    private int backgroundColor;//背景色
    private int selectedColor;//选中颜色
    private int normalColor;//正常颜色
    private int pressedColor;//按下颜色
    private int disabledColor;//未使用颜色
    private float textSize;//字体大小
    private float itemWidth;//图片宽
    private float itemHeight;//图片高
    private float itemMarginLeft;//左margin
    private float itemMarginRight;//右margin
    private float iconSpacing;//图片文字间距
    private float indicatorMarginLeft;//指示器左marign
    private float indicatorMarginRight;//指示器右margin
    /**
     * 0 puts the icon before the label and any other value puts the label first; readAttributes
     * overwrites this default from XML.
     */
    private int iconPosition = 0;//图片位置
    /**
     * Compared with LinearLayout.VERTICAL (1) to pick how icon and label stack; readAttributes
     * also defaults it to VERTICAL.
     */
    private int orientation = 1;//方向
    private Context context;
    private boolean showDivider = false;//显示下面指示器
    /**
     * In pixels; readAttributes overwrites it, and buildItems rounds it, so the 1 dp default
     * becomes 3 px at density 3.
     */
    private float dividerHeight = 1;//指示器高度

    private OnMenuBarListener listener;
    /**
     * Screen density, used to turn dp-based defaults into pixels in readAttributes.
     */
    private float density;

    /**
     * Attributes have to be read before buildItems, because the arrays, item count and sizes it
     * uses are filled only by readAttributes.
     */
    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        buildItems(context);
    }

    /**
     * 布局后重置当前选中状态
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying the selection after layout makes the XML-selected item show as highlighted
        // once its cells exist, and it brings icons and colours back in line after any relayout.
        if (selectedIndex >= 0) {
            updateSelection(selectedIndex);
        }
    }

    /**
     * 动态建立菜单栏
     */
    private void buildItems(Context context) {
        // These LayoutParams objects are shared by every cell. A MATCH_PARENT width with weight 1
        // splits the row evenly, so three items each get a third of the width minus their margins.
        LayoutParams tr_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        android.widget.TableRow.LayoutParams rl_lp =
                new android.widget.TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

        rl_lp.leftMargin = (int) itemMarginLeft;
        rl_lp.rightMargin = (int) itemMarginRight;
        rl_lp.topMargin = 0;
        rl_lp.bottomMargin = 0;
        rl_lp.weight = 1;


        TableRow tr = new TableRow(context);

        tr.setLayoutParams(tr_lp);
        tr.setGravity(Gravity.CENTER_VERTICAL);

        //图片布局参数
        android.widget.TableRow.LayoutParams iv_lp =
                new android.widget.TableRow.LayoutParams(
                        (int) itemWidth,
                        (int) itemHeight);
        //文字布局参数
        android.widget.TableRow.LayoutParams tv_lp =
                new android.widget.TableRow.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        //LinearLayout的布局参数
        RelativeLayout.LayoutParams ll_lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centres the icon/label group vertically inside its cell.
        ll_lp.addRule(RelativeLayout.CENTER_VERTICAL);

        //divider布局参数
        RelativeLayout.LayoutParams divider_lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(dividerHeight));
        // The divider sits along the cell's bottom edge, inset by the indicator margins and
        // rounded to whole pixels.
        divider_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider_lp.leftMargin = Math.round(indicatorMarginLeft);
        divider_lp.rightMargin = Math.round(indicatorMarginRight);

        RelativeLayout rl;
        LinearLayout ll;
        View dv;

        // One cell per item. Index i is stored as the tag on both the RelativeLayout and the
        // LinearLayout, so a click on either one reaches onClick with the right index.
        for (int i = 0; i < itemCount; ++i) {
            rl = new RelativeLayout(context);
            rl.setLayoutParams(rl_lp);
            rl.setGravity(Gravity.CENTER);
            rl.setTag(i);
            rl.setOnClickListener(this);

            ll = new LinearLayout(context);
            if (orientation == LinearLayout.VERTICAL) {
                ll.setOrientation(LinearLayout.VERTICAL);
            } else {
                ll.setOrientation(LinearLayout.HORIZONTAL);
            }
            ll.setLayoutParams(ll_lp);

            ll.setGravity(Gravity.CENTER);
            ll.setTag(i);
            ll.setOnClickListener(this);

            // With iconPosition 0 the icon comes before the label; any other value puts the label
            // first.
            if (iconPosition == 0) {
                // An icon is added only when some drawable names were given and one exists at this
                // index.
                if (imageResIds.length > 0 && imageNames.length > i) {

                    ImageView iv = new ImageView(context);
                    // iv_lp is shared, so this bottom margin applies to every icon in this layout;
                    // it serves as the gap between the icon and the label that follows it.
                    iv_lp.bottomMargin = (int) iconSpacing;
                    iv.setLayoutParams(iv_lp);
                    iv.setImageResource(imageResIds[i]);
                    // Tags 0 and 1 mark the icon and the label; updateSelection locates them by
                    // class through findChild.
                    iv.setTag(0);

                    ll.addView(iv);

                }

                if (labels.length > 0 && labels.length > i) {

                    TextView tv = new TextView(context);
                    tv_lp.bottomMargin = 0;
                    tv.setLayoutParams(tv_lp);
                    tv.setText(labels[i]);
                    tv.setTag(1);
                    tv.setTextColor(normalColor);
                    // textSize comes from getDimension and is already in pixels, so
                    // COMPLEX_UNIT_PX stops the TextView from scaling it again.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setGravity(Gravity.CENTER);

                    ll.addView(tv);

                }

            } else {
                // Label-first order: the spacing margin moves to the label and the icon gets none.
                if (labels.length > 0 && labels.length > i) {

                    TextView tv = new TextView(context);
                    tv_lp.bottomMargin = (int) iconSpacing;
                    tv.setLayoutParams(tv_lp);
                    tv.setText(labels[i]);
                    tv.setTextColor(normalColor);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    tv.setTag(1);
                    tv.setGravity(Gravity.CENTER);

                    ll.addView(tv);

                }
                if (imageResIds.length > 0 && imageNames.length > i) {

                    ImageView iv = new ImageView(context);
                    iv_lp.bottomMargin = 0;
                    iv.setLayoutParams(iv_lp);
                    iv.setImageResource(imageResIds[i]);
                    iv.setTag(0);

                    ll.addView(iv);
                }
            }


            rl.addView(ll);

            // Check if we need to show divider
            if (showDivider) {
                dv = new View(context);
                dv.setLayoutParams(divider_lp);
                dv.setBackgroundColor(normalColor);

                rl.addView(dv);
            }
            tr.addView(rl);
        }

        // The whole bar is this single TableRow, added as the table's only child.
        addView(tr);
    }

    /**
     * 初始化所有UI属性参数
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        density = metrics.density;

        // Values are read by their position within R.styleable.ALAttrs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ALAttrs);

        selectedIndex = a.getInt(17, 0);
        String labels = a.getString(25);
        String imageNames = a.getString(10);
        String selectImageNames = a.getString(16);

        orientation = a.getInt(11, LinearLayout.VERTICAL);

        showDivider = a.getBoolean(12, false);
        dividerHeight = a.getDimension(29,
                density * 1);
        indicatorMarginLeft = a.getDimension(27, 0);
        indicatorMarginRight = a.getDimension(28, 0);

        // Lists are '##'-separated, so "Home##Me" yields two labels. A missing attribute becomes
        // an empty array, which lets the later length checks work without null tests.
        if (labels != null) {
            this.labels = labels.split("##");
        } else {
            this.labels = new String[0];
        }

        if (imageNames != null) {
            this.imageNames = imageNames.split("##");
        } else {
            this.imageNames = new String[0];
        }
        if (selectImageNames != null) {
            this.selectedImageNames = selectImageNames.split("##");
        } else {
            this.selectedImageNames = new String[0];
        }

        // With both lists present the bar is cut to the shorter one, so 3 labels and 2 images give
        // 2 items. If either list is empty the other's length is used, so bars with only labels or
        // only icons work, and two empty lists give 0 items.
        if (this.labels.length > 0 && this.imageNames.length > 0) {
            this.itemCount = this.labels.length >= this.imageNames.length ? this.imageNames.length : this.labels.length;
        } else {
            this.itemCount = this.labels.length <= this.imageNames.length ? this.imageNames.length : this.labels.length;
        }


        imageResIds = new int[this.imageNames.length];

        for (int i = 0; i < this.imageNames.length; i++) {
            try {
                // Each name must match a static field of R.drawable exactly. A name with no such
                // field is logged and leaves its slot at 0.
                Field resField = R.drawable.class.getDeclaredField(this.imageNames[i]);
                int resId = resField.getInt(null);

                imageResIds[i] = resId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        selectedImageResIds = new int[this.selectedImageNames.length];

        for (int i = 0; i < this.selectedImageNames.length; i++) {
            try {
                Field resField = R.drawable.class.getDeclaredField(this.selectedImageNames[i]);
                int resId = resField.getInt(null);

                selectedImageResIds[i] = resId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Margins and icon spacing default to 1 dp, which is density pixels.
        itemMarginLeft = a.getDimension(4,
                density * 1);

        itemMarginRight = a.getDimension(5,
                density * 1);

        iconSpacing = a.getDimension(3,
                density * 1);

        backgroundResId = a.getResourceId(20, -1);

        backgroundColor = a.getColor(21, 0);

        selectedColor = a.getColor(18, 0xFFFFFFFF);

        normalColor = a.getColor(23, Color.GRAY);

        pressedColor = a.getColor(7, 0);

        disabledColor = a.getColor(15, 0);

        // Default text size is 10 dp in pixels, so 30 px at density 3.
        textSize = a.getDimension(24, density * 10);

        iconPosition = a.getInt(26, 0);

        // Icons default to 35 × 35 dp, which is 105 × 105 px at density 3.
        itemWidth = a.getDimension(9, density * 35);

        itemHeight = a.getDimension(8, density * 35);

        // The TypedArray must be recycled only after the last read from it.
        a.recycle();
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in buildItems.
        int index = (Integer) v.getTag();

        // The highlight is updated before the listener runs.
        updateSelection(index);

        if (listener != null) {
            listener.onMenuSelected(index);
        }
    }

    /**
     * 选中后UI控制
     * 控制选中、未选中UI
     *
     * @param selectedIndex 选中位置
     */
    public void updateSelection(int selectedIndex) {
        // Walks every row and cell, comparing each cell's tag with the new index. The selected
        // cell gets its selected icon when one exists for that index (otherwise its normal icon),
        // selectedColor text and a divider in selectedColor. Every other cell gets the normal icon
        // for its position, normalColor text and a transparent divider.
        this.selectedIndex = selectedIndex;

        TableRow trow;
        RelativeLayout rl;
        LinearLayout ll;
        ImageView iv;
        TextView tv;
        View divider;
        for (int i = 0; i < this.getChildCount(); ++i) {
            trow = (TableRow) this.getChildAt(i);
            for (int j = 0; j < trow.getChildCount(); j++) {
                rl = (RelativeLayout) trow.getChildAt(j);
                ll = (LinearLayout) rl.getChildAt(0);

                // getChildAt returns null when no divider was added, which the null checks below
                // handle.
                divider = rl.getChildAt(1);

                int tag = (int) rl.getTag();
                if (iconPosition == 0) {
                    // Children are looked up by type, so the same updates work in whichever order
                    // buildItems placed the icon and label.
                    iv = findChild(ll, ImageView.class);
                    tv = findChild(ll, TextView.class);

                    if (tag == this.selectedIndex) {
                        if (iv != null) {
                            if (selectedImageNames != null && selectedImageResIds.length > this.selectedIndex) {
                                iv.setImageResource(selectedImageResIds[this.selectedIndex]);
                            } else {
                                iv.setImageResource(imageResIds[this.selectedIndex]);
                            }

                        }
                        if (tv != null) {
                            tv.setTextColor(selectedColor);
                        }
                        // Check if we need to show divider
                        if (divider != null) {
                            divider.setBackgroundColor(selectedColor);
                        }

                    } else {
                        if (iv != null) iv.setImageResource(imageResIds[j]);
                        if (tv != null) tv.setTextColor(normalColor);

                        // Check if we need to show divider
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
                // 反向
                else {
                    iv = findChild(ll, ImageView.class);
                    tv = findChild(ll, TextView.class);

                    if (tag == this.selectedIndex) {
                        if (iv != null) {
                            if (selectedImageNames != null && selectedImageResIds.length > this.selectedIndex) {
                                iv.setImageResource(selectedImageResIds[this.selectedIndex]);
                            } else {
                                iv.setImageResource(imageResIds[this.selectedIndex]);
                            }
                        }
                        if (tv != null) tv.setTextColor(selectedColor);

                        // Check if we need to show divider
                        if (divider != null) {
                            divider.setBackgroundColor(selectedColor);
                        }

                    } else {
                        if (iv != null) iv.setImageResource(imageResIds[j]);
                        if (tv != null) tv.setTextColor(normalColor);

                        // Check if we need to show divider
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }


            }
        }
    }

    /**
     * Returns the first direct child that is an instance of type, or null when none is.
     */
    private <T extends View> T findChild(LinearLayout ll, Class<T> type) {
        for (int k = 0; k < ll.getChildCount(); k++) {
            View c = ll.getChildAt(k);
            if (type.isInstance(c)) return type.cast(c);
        }
        return null;
    }

    /**
     * 对外提供回调接口
     * @param listener 选项点击回调
     */
    public void setOnMenuBarListener(OnMenuBarListener listener) {
        // Only one listener is kept; a new call replaces the old one, and null turns callbacks
        // off, since onClick checks for it.
        this.listener = listener;
    }

}
