package com.example.listviewfilter;

public final class R {

    public static final class color {
        public static final int color_black = 0x7f0b001e;
        public static final int color_black_light = 0x7f0b001f;
        public static final int color_gray_light = 0x7f0b0020;
        public static final int color_white = 0x7f0b0028;
    }

    public static final class dimen {
        public static final int index_bar_view_margin = 0x7f080019;
        public static final int index_bar_view_text_size = 0x7f08001a;
        public static final int index_bar_view_width = 0x7f08001b;
    }

    public static final class drawable {
        public static final int ic_arrow = 0x7f020090;
        public static final int ic_launcher = 0x7f020095;
        public static final int ic_search = 0x7f02009c;
        public static final int rounded_rectangle_shape = 0x7f0201ea;
    }

    public static final class id {
        public static final int empty_view = 0x7f0d01e3;
        public static final int list_view = 0x7f0d009b;
        public static final int loading_view = 0x7f0d0244;
        public static final int preview_view = 0x7f0d0269;
        public static final int row_title = 0x7f0d0239;
        public static final int search_view = 0x7f0d009a;
    }

    public static final class layout {
        public static final int index_bar_view = 0x7f040070;
        public static final int loading_empty_view = 0x7f0400d5;
        public static final int main_act = 0x7f0400d7;
        public static final int preview_view = 0x7f0400e5;
        public static final int row_view = 0x7f0400ea;
        public static final int section_row_view = 0x7f0400ef;
    }

    public static final class string {
        public static final int app_name = 0x7f0600df;
        public static final int empty_list_msg = 0x7f06011b;
        public static final int search_hint = 0x7f06013f;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f09008e;
        public static final int AppTheme = 0x7f09008f;
    }
}
