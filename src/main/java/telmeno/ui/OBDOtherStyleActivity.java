/*
 * Supplies the settings list for the digital gauge to the editing screen it inherits. The parent's
 * onCreate reads the style through readStyle, builds this list, loads each value from the gauge's
 * row and sends each change to the preview. On save it writes every value back. Only these two
 * hooks differ here; the parent's dialogs, preview gauge, storage and broadcast are reused as they
 * are. Each entry ties one label to a getter, a setter and a preview setter of the same setting,
 * so all three must name the same "Three" column.
 */
package telmeno.ui;

import telmeno.dal.DefaltL;
import telmeno.widget.DashboardsView;

import com.garnemex.bd310.R;

import java.util.ArrayList;

/**
 * Look of one gauge in style 2, the digital gauge (extras "DisplayId", "DisplayStyle", "pidpid",
 * as DashboardsView passes them). Works as OBDStyleActivity over the "Three" columns of the
 * gauge's DefaltL row.
 */
public class OBDOtherStyleActivity extends OBDStyleActivity {

    @Override
    protected int readStyle() {
        // Falls back to 2 when the extra is missing, where the parent reads "style" with fallback
        // 0. The result picks which DefaltL row is loaded, so a launch without the extra still
        // edits the digital look.
        return getIntent().getIntExtra("DisplayStyle", 2);
    }

    /**
     * Builds 14 entries in display order: nine colours, two switches, three numbers. The list
     * index is also the index into the parent's values array and the order in which save calls
     * write, so reordering only moves rows on screen. Unlike the parent's list it does not read
     * style, so it works whatever readStyle returned.
     */
    @Override
    protected ArrayList<StyleItem> buildItems() {
        ArrayList<StyleItem> items = new ArrayList<>();
        // Colour entries store the picked hex text bare and add '#' only for the preview setter,
        // so a stored value such as FF0000 previews as #FF0000.
        items.add(new StyleItem(R.string.dashStyleFace, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getInnerColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setInnerColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_inner_color('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleRing, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getOuterColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setOuterColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_outer_color('#' + v);
            }
        });
        // The top face and top ring have their own columns and preview setters, separate from the
        // face and ring above, so each pair is set on its own.
        items.add(new StyleItem(R.string.dashStyleTopFace, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getTopInnerColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setTopInnerColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTopInnerColorThree('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleTopRing, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getTopOuterColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setTopOuterColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setTopOuterColorThree('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleTitleColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getTitleColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setTitleColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_title_color('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleValueColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getValueColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setValueColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_value_color('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleUnitsColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getUnitsColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setUnitsColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_units_color('#' + v);
            }
        });
        // The frame and scale colours follow the same bare-hex rule as every other colour entry; a
        // value without exactly six or eight hex digits fails in the parent's swatch.
        items.add(new StyleItem(R.string.dashStyleFrameColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getFrameColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setFrameColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_frame_color('#' + v);
            }
        });
        items.add(new StyleItem(R.string.dashStyleScaleColor, COLOR) {
            @Override
            public String read(DefaltL l) {
                return l.getScaleColorThree();
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setScaleColorThree(v);
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setScaleColorThree('#' + v);
            }
        });
        // Switch entries pass through text: read turns the stored flag into "true" or "false", and
        // write and preview parse it back. Boolean.parseBoolean gives false for anything but
        // "true" in any letter case.
        items.add(new StyleItem(R.string.dashStyleValueShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(l.getValueShowThree());
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setValueShowThree(Boolean.parseBoolean(v));
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_value_show(Boolean.parseBoolean(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleScaleShow, SWITCH) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(l.getScaleShowThree());
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setScaleShowThree(Boolean.parseBoolean(v));
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setScaleShowThree(Boolean.parseBoolean(v));
            }
        });
        // Number entries reach preview only after the parent's dialog accepted a whole number from
        // 0 to 360. That same bound holds for all three sizes here, so a size of 400 can't be
        // entered.
        items.add(new StyleItem(R.string.dashStyleTitleSize, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(l.getTitleSizeThree());
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setTitleSizeThree(Integer.parseInt(v));
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_title_size(Integer.parseInt(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleValueSize, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(l.getValueSizeThree());
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setValueSizeThree(Integer.parseInt(v));
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_value_size(Integer.parseInt(v));
            }
        });
        items.add(new StyleItem(R.string.dashStyleUnitsSize, NUMBER) {
            @Override
            public String read(DefaltL l) {
                return String.valueOf(l.getUnitsSizeThree());
            }

            @Override
            public void write(DefaltL l, String v) {
                l.setUnitsSizeThree(Integer.parseInt(v));
            }

            @Override
            public void preview(DashboardsView d, String v) {
                d.setStyle_three_units_size(Integer.parseInt(v));
            }
        });
        // The parent keeps this list for the life of the screen and sizes its values array from
        // it, so the list is not rebuilt after a change.
        return items;
    }
}
