package org.mitre.ascv;

public final class R {
    public static final class attr {
        public static final int ascv_defaultSelection=0x7f010066;
        public static final int ascv_equalWidth=0x7f010064;
        public static final int ascv_identifier=0x7f010067;
        public static final int ascv_items=0x7f010062;
        public static final int ascv_selectedColor=0x7f010060;
        public static final int ascv_selectedTextColor=0x7f010061;
        public static final int ascv_stretch=0x7f010065;
        public static final int ascv_unselectedColor=0x7f01005f;
        public static final int ascv_unselectedTextColor=0x7f01005e;
        public static final int ascv_values=0x7f010063;
    }
    public static final class color {
        public static final int default_ascv_selected_color=0x7f070023;
        public static final int default_ascv_unselected_color=0x7f070024;
    }
    public static final class drawable {
        public static final int left_option=0x7f0200be;
        public static final int left_option_selected=0x7f0200bf;
        public static final int middle_option=0x7f0200ca;
        public static final int middle_option_selected=0x7f0200cb;
        public static final int right_option=0x7f0200d6;
        public static final int right_option_selected=0x7f0200d7;
    }
    public static final class string {
        public static final int app_name=0x7f0b0012;
    }
    public static final class styleable {
        public static final int[] MultipleSelectionButton={ 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067 };
        public static final int MultipleSelectionButton_ascv_defaultSelection=8;
        public static final int MultipleSelectionButton_ascv_equalWidth=6;
        public static final int MultipleSelectionButton_ascv_identifier=9;
        public static final int MultipleSelectionButton_ascv_items=4;
        public static final int MultipleSelectionButton_ascv_selectedColor=2;
        public static final int MultipleSelectionButton_ascv_selectedTextColor=3;
        public static final int MultipleSelectionButton_ascv_stretch=7;
        public static final int MultipleSelectionButton_ascv_unselectedColor=1;
        public static final int MultipleSelectionButton_ascv_unselectedTextColor=0;
        public static final int MultipleSelectionButton_ascv_values=5;
    }
}
