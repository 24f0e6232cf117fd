/*
 * Builds an editor for one gauge's look. onCreate finds or makes the DefaltL row, asks buildItems
 * for a list of settings and copies each current value into a parallel array of text. Taps on the
 * list go through editItem to a colour grid, a toggle or a number dialog. change then puts the new
 * text in the array, pushes it into a live preview gauge and redraws the list. Only the array
 * changes while editing; save copies it into the row in list order, inserts or updates the row and
 * broadcasts the redraw. Subclasses replace readStyle and buildItems to edit other styles.
 */
package telmeno.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.PidTool;
import telmeno.logic.VehicleConnectManager;
import telmeno.widget.CommonDialog;
import telmeno.widget.DashboardsView;

import com.garnemex.bd310.R;
import com.telmeno.util.ToastUtil;

import java.util.ArrayList;

/**
 * Look of one gauge in styles 0, 1, 3 and 4 (extras "DisplayId", "style", "pidpid", as
 * DashboardsView passes them). It edits the gauge's DefaltL row of that style, the row
 * DashboardsView draws the gauge from; a preview gauge shows each change at once. Save stores the
 * row and broadcasts type 12 with the gauge's page id, so the dashboard redraws the page; back
 * leaves without storing.
 */
public class OBDStyleActivity extends BaseActivity implements View.OnClickListener {

    /** Called with the index in R.array.dash_colors of the colour picked. */
    public interface ColorPicked {
        void onPicked(int index);
    }

    /**
     * Kinds of setting. Each one picks how getView shows a row's value and which editor editItem
     * opens; any kind other than COLOR or SWITCH is handled as NUMBER.
     */
    protected static final int COLOR = 0;
    protected static final int SWITCH = 1;
    protected static final int NUMBER = 2;

    /**
     * One look setting. Values are kept as text: a colour as hex without '#', a switch as
     * "true"/"false", a number in decimal.
     */
    protected abstract static class StyleItem {
        /**
         * String resource id shown as the row's name and as the title of the number dialog.
         */
        final int label;
        final int kind;

        StyleItem(int label, int kind) {
            this.label = label;
            this.kind = kind;
        }

        /**
         * Returns the setting's current value from the row as text in the form above; onCreate
         * calls it once per item.
         */
        public abstract String read(DefaltL look);

        /**
         * Stores text back into the row. It is called only on save, for every item in list order.
         */
        public abstract void write(DefaltL look, String value);

        /**
         * Applies text to the preview gauge at once. It is called from change and never on save,
         * and it stores nothing.
         */
        public abstract void preview(DashboardsView view, String value);
    }

    /**
     * Gauge id from "DisplayId", 0 when the extra is absent. It is both the preview gauge's id and
     * the width value that marks this gauge's row.
     */
    protected Long displayId;
    /**
     * Must be set before buildItems runs, because the parent's list captures from it whether to
     * use the Two columns.
     */
    protected int style;
    /**
     * The row being edited. It stays unchanged until save, which is how back discards edits.
     */
    private DefaltL look;
    private DashboardsView previewView;
    private ArrayList<StyleItem> styleItems;
    /**
     * Text of each setting at the same index as styleItems. It is the only state that change
     * updates and that getView reads.
     */
    private String[] values;
    private BaseAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd_style);
        displayId = getIntent().getLongExtra("DisplayId", 0L);
        // Hook: subclasses pick the extra name and default here, before the row lookup and
        // buildItems depend on the result.
        style = readStyle();
        // The "pidpid" extra only feeds the title text; 0 is used when it is missing.
        int pid = getIntent().getIntExtra("pidpid", 0);
        ((TextView) findViewById(R.id.obd_style_tvtitle)).setText(PidTool.getOutInstance().getShortNameByPid(pid));
        findViewById(R.id.obd_style_ivreturn).setOnClickListener(this);
        findViewById(R.id.obd_style_tvsave).setOnClickListener(this);

        // The same row DashboardsView picks: the first of this style whose width holds the gauge id.
        for (DefaltL item : DefaultTool.getOutInstance().queryAll()) {
            if (item.getStyle() == style && item.getWidth() == displayId) {
                look = item;
                break;
            }
        }
        // No match, for example a gauge never styled before: a fresh row with only style and gauge
        // id set. Its id stays null, which makes save insert rather than update.
        if (look == null) {
            look = new DefaltL();
            look.setStyle(style);
            look.setWidth(displayId);
        }
        styleItems = buildItems();
        // Every value is read now, so later edits touch only this array while the row keeps the
        // stored look.
        values = new String[styleItems.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = styleItems.get(i).read(look);
        }

        // The preview is a full gauge for the same id, with taps and long presses off so it only
        // shows the look. Its value is set halfway between min and max, e.g. min 0 and max 8000
        // give 4000, so the needle sits mid-dial rather than at an end.
        previewView = new DashboardsView(this, displayId);
        previewView.setClickable(false);
        previewView.setLongClickable(false);
        previewView.setRealValue((previewView.getMin() + previewView.getMax()) / 2f);
        ((FrameLayout) findViewById(R.id.obd_style_preview)).addView(previewView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ListView listView = (ListView) findViewById(R.id.obd_style_lv);
        // Rows are drawn straight from styleItems and values, so calling notifyDataSetChanged
        // after each change is enough to show the new text.
        itemAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return styleItems.size();
            }

            @Override
            public Object getItem(int position) {
                return styleItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled rows. Every branch below sets both the value text and the swatch
                // visibility, so a reused row carries nothing over from the setting it showed
                // before.
                if (convertView == null) {
                    convertView = LayoutInflater.from(OBDStyleActivity.this).inflate(R.layout.item_obd_style, parent, false);
                }
                StyleItem item = styleItems.get(position);
                ((TextView) convertView.findViewById(R.id.obd_style_item_tvname)).setText(item.label);
                TextView valueText = (TextView) convertView.findViewById(R.id.obd_style_item_tvvalue);
                View colorView = convertView.findViewById(R.id.obd_style_item_vcolor);
                // A colour shows as a swatch with empty text, a switch as the On or Off string,
                // and a number as its digits.
                if (item.kind == COLOR) {
                    valueText.setText("");
                    colorView.setVisibility(View.VISIBLE);
                    colorView.setBackground(swatch(OBDStyleActivity.this, values[position]));
                } else {
                    colorView.setVisibility(View.GONE);
                    if (item.kind == SWITCH) {
                        valueText.setText(Boolean.parseBoolean(values[position]) ? R.string.dashStyleOn : R.string.dashStyleOff);
                    } else {
                        valueText.setText(values[position]);
                    }
                }
                return convertView;
            }
        };
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editItem(position);
            }
        });
    }

    /**
     * Default hook: the "style" extra, 0 when absent. Subclasses override it to read another extra
     * and fallback.
     */
    protected int readStyle() {
        return getIntent().getIntExtra("style", 0);
    }

    /**
     * Opens the editor that matches the kind. Every path ends in change, so a tap never writes the
     * row.
     */
    private void editItem(final int position) {
        final StyleItem item = styleItems.get(position);
        switch (item.kind) {
            case COLOR:
                // The dialog reports an index into R.array.dash_colors, the same array it drew its
                // squares from, so the index matches the colour the user saw.
                showColorDialog(this, new ColorPicked() {
                    @Override
                    public void onPicked(int index) {
                        change(position, getResources().getStringArray(R.array.dash_colors)[index]);
                    }
                });
                break;
            case SWITCH:
                // A switch flips at once with no dialog: "true" becomes "false", and any other
                // text becomes "true".
                change(position, String.valueOf(!Boolean.parseBoolean(values[position])));
                break;
            default:
                // Number path: the dialog opens with the current value, and only its OK button
                // applies a value.
                final CommonDialog dialog = new CommonDialog(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dashboard_style_number_dialog, null);
                ((TextView) view.findViewById(R.id.dash_number_tvname)).setText(item.label);
                final EditText editText = (EditText) view.findViewById(R.id.dash_number_et);
                editText.setText(values[position]);
                ((Button) view.findViewById(R.id.dash_number_btnok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int number;
                        try {
                            number = Integer.parseInt(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            // Empty or non-numeric text becomes -1, so the range check below
                            // rejects it along with out-of-range numbers.
                            number = -1;
                        }
                        // Accepts 0 to 360 inclusive for every number setting, angles and sizes
                        // alike. For example, 400 or "abc" shows a toast and keeps the dialog open
                        // for another try, while 270 closes it and applies.
                        if (number < 0 || number > 360) {
                            ToastUtil.showToast(OBDStyleActivity.this, getString(R.string.dashStyleNumberToast), 0);
                            return;
                        }
                        dialog.dismiss();
                        change(position, String.valueOf(number));
                    }
                });
                VehicleConnectManager.getInstance().showCenterDialog(dialog, true, view, true);
                break;
        }
    }

    /**
     * Updates only the array and the preview, then redraws the list; nothing is stored until save.
     */
    private void change(int position, String value) {
        values[position] = value;
        styleItems.get(position).preview(previewView, value);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Return leaves without calling write, so the row and the database keep the old look.
        switch (v.getId()) {
            case R.id.obd_style_ivreturn:
                finish();
                break;
            case R.id.obd_style_tvsave:
                // Writes every value back in list order, including ones never touched, so the row
                // ends up holding exactly what the list shows.
                for (int i = 0; i < values.length; i++) {
                    styleItems.get(i).write(look, values[i]);
                }
                // A null id means the row was made in onCreate and not yet stored.
                if (look.getId() == null) {
                    DefaultTool.getOutInstance().insertBean(look);
                } else {
                    DefaultTool.getOutInstance().upDate(look);
                }
                // The broadcast carries type 12 and the page id of the gauge, found through
                // DasTool by the gauge id, so the receiver redraws that page.
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 12);
                intent.putExtra("disId", DasTool.getOutInstance().getById(displayId).getPageId());
                sendBroadcast(intent);
                // The screen closes only after storing and broadcasting.
                finish();
                break;
            default:
                break;
        }
    }

    /** Colour choice over R.array.dash_colors in a centre dialog. */
    public static void showColorDialog(Context context, final ColorPicked picked) {
        // Puts one square per entry of R.array.dash_colors in the grid, in array order. A tap
        // dismisses the dialog first and then reports that entry's index.
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_color_dialog, null);
        GridLayout grid = (GridLayout) view.findViewById(R.id.dash_color_grid);
        String[] colors = context.getResources().getStringArray(R.array.dash_colors);
        // Sizes are in dp scaled by screen density and truncated: at density 2.0 each square is 80
        // by 80 px with 8 px margins, and at 1.5 it is 60 with 6.
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < colors.length; i++) {
            View swatchView = new View(context);
            swatchView.setBackground(swatch(context, colors[i]));
            final int index = i;
            swatchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    picked.onPicked(index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = (int) (40 * density);
            params.height = (int) (40 * density);
            params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            grid.addView(swatchView, params);
        }
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, view, true);
    }

    /** A colour square with a grey edge, so white and black both show on any background. */
    private static GradientDrawable swatch(Context context, String hex) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor needs the text after '#' to be six or eight hex digits and throws
        // IllegalArgumentException otherwise, so stored colours must be bare hex such as 00FF00.
        drawable.setColor(Color.parseColor('#' + hex));
        // The edge is 1 dp truncated to whole pixels, e.g. density 2.75 gives 2 px.
        drawable.setStroke((int) context.getResources().getDisplayMetrics().density, Color.GRAY);
        return drawable;
    }

    /** Settings of the dial styles; style 1 keeps its look in the "Two" columns of the row. */
    protected ArrayList<StyleItem> buildItems() {
        // Captured once when the list is built, so style must already be set. Styles 0, 3 and 4
        // all share the plain columns.
        final boolean two = style == 1;
        ArrayList<StyleItem> items = new ArrayList<>();
        // Each entry reads and writes the column set picked by two, but sends the preview to the
        // same setter whichever set is being edited.
        items.add(new StyleItem(R.string.dashStyleFace, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getBackColorTwo() : l.getInnerColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setBackColorTwo(v);
                } else {
                    l.setInnerColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTopInnerColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleRing, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getTopOutterColorTwo() : l.getOuterColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setTopOutterColorTwo(v);
                } else {
                    l.setOuterColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTopOutterColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleTitleColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getTitleColorTwo() : l.getTitleColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setTitleColorTwo(v);
                } else {
                    l.setTitleColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTitleColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleValueColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getValueColorTwo() : l.getValueColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setValueColorTwo(v);
                } else {
                    l.setValueColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setValueColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleUnitsColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getUnitsColorTwo() : l.getUnitsColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setUnitsColorTwo(v);
                } else {
                    l.setUnitsColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setUnitsColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleMajorColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getMajorColorTwo() : l.getMajorColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setMajorColorTwo(v);
                } else {
                    l.setMajorColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setMajorColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleMinorColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getMinorColorTwo() : l.getMinorColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setMinorColorTwo(v);
                } else {
                    l.setMinorColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setMinorColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStylePointerColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getPointerColorTwo() : l.getPointerColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setPointerColorTwo(v);
                } else {
                    l.setPointerColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setPointColor('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleCenterColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getCenterColorTwo() : l.getCenterColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setCenterColorTwo(v);
                } else {
                    l.setCenterColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setCenterColor('#' + v);
            }
        });
        // The range colour is previewed through setRangeTopColor, while both column sets store it
        // as a range colour.
        items.add(new StyleItem(R.string.dashStyleRangeColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return two ? l.getRangeColorTwo() : l.getRangeColor();
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setRangeColorTwo(v);
                } else {
                    l.setRangeColor(v);
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setRangeTopColor('#' + v);
            }
        });
        // Switch values pass through as "true" or "false" text; Boolean.parseBoolean turns
        // anything else into false.
        items.add(new StyleItem(R.string.dashStyleValueShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.getValueShowTwo() : l.getValueShow());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setValueShowTwo(Boolean.parseBoolean(v));
                } else {
                    l.setValueShow(Boolean.parseBoolean(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setValueShow(Boolean.parseBoolean(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleLabelShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.isLableTextShowTwo() : l.getLableShow());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setLableTextShowTwo(Boolean.parseBoolean(v));
                } else {
                    l.setLableShow(Boolean.parseBoolean(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setLableTextShow(Boolean.parseBoolean(v));
            }
        });
        items.add(new StyleItem(R.string.dashStylePointerShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.isPointShowTwo() : l.getPointerShow());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setPointShowTwo(Boolean.parseBoolean(v));
                } else {
                    l.setPointerShow(Boolean.parseBoolean(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setPointShow(Boolean.parseBoolean(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleRangeShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.isRangeShowTwo() : l.getRangeVisible());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setRangeShowTwo(Boolean.parseBoolean(v));
                } else {
                    l.setRangeVisible(Boolean.parseBoolean(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setRangeShow(Boolean.parseBoolean(v));
            }
        });
        // Start and end angles share the 0 to 360 bound from editItem, so any angle entered here
        // is in that range.
        items.add(new StyleItem(R.string.dashStyleStartAngle, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.getStartAngleTwo() : l.getStart());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setStartAngleTwo(Integer.parseInt(v));
                } else {
                    l.setStart(Integer.parseInt(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStartAngle(Integer.parseInt(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleEndAngle, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.getEndAngleTwo() : l.getEnd());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setEndAngleTwo(Integer.parseInt(v));
                } else {
                    l.setEnd(Integer.parseInt(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setEndAngle(Integer.parseInt(v));
            }
        });
        // Sizes pass the same 0 to 360 check as the angles. In the plain columns the title size
        // goes through getTiteSize and setTiteSize, as named.
        items.add(new StyleItem(R.string.dashStyleTitleSize, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.getTitleSizeTwo() : l.getTiteSize());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setTitleSizeTwo(Integer.parseInt(v));
                } else {
                    l.setTiteSize(Integer.parseInt(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTitleSize(Integer.parseInt(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleValueSize, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(two ? l.getValueSizeTwo() : l.getValueSize());
            }

            @Override
            public void write(DefaltL l, String v) {
                if (two) {
                    l.setValueSizeTwo(Integer.parseInt(v));
                } else {
                    l.setValueSize(Integer.parseInt(v));
                }
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setValueSize(Integer.parseInt(v));
            }
        });
        return items;
    }
}
