package com.calderio.ninegrid;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int debugDraw = 2130968911;
        public static int foregroundColor = 2130969030;
        public static int four_gird_mode = 2130969032;
        public static int horizontal_spacing = 2130969063;
        public static int layoutDirection = 2130969136;
        public static int layout_newLine = 2130969205;
        public static int layout_weight = 2130969212;
        public static int ngv_gridSpacing = 2130969303;
        public static int ngv_maxSize = 2130969304;
        public static int ngv_mode = 2130969305;
        public static int ngv_singleImageRatio = 2130969306;
        public static int ngv_singleImageSize = 2130969307;
        public static int single_mode = 2130969462;
        public static int single_mode_height = 2130969463;
        public static int single_mode_overflow_scale = 2130969464;
        public static int single_mode_width = 2130969465;
        public static int spacing = 2130969478;
        public static int vertical_spacing = 2130969720;
        public static int weightDefault = 2130969731;

        private attr() {
        }
    }

    public static final class color {
        public static int ic_default_bg_color = 2131099899;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_default_color = 2131231349;
        public static int img_loading_progressbar = 2131231393;
        public static int layer_main_placeholder = 2131232204;
        public static int main_yy_placeholder = 2131232251;
        public static int news_feed_picture_placeholder = 2131232320;
        public static int shape_newsfeed_gif_bg_color = 2131232933;

        private drawable() {
        }
    }

    public static final class id {
        public static int fill = 2131297130;
        public static int grid = 2131297251;
        public static int iv_image = 2131297656;
        public static int ltr = 2131298950;
        public static int pb = 2131299030;
        public static int pv = 2131299089;
        public static int rtl = 2131299438;
        public static int tv_cancel = 2131299937;
        public static int tv_copy = 2131300032;
        public static int tv_save = 2131301341;

        private id() {
        }
    }

    public static final class layout {
        public static int item_photoview = 2131493809;
        public static int nine_grid_item_image_grid = 2131493962;
        public static int pop_preview_img_save = 2131493984;

        private layout() {
        }
    }

    public static final class styleable {
        public static int FlowLayout_LayoutParams_android_layout_gravity = 0;
        public static int FlowLayout_LayoutParams_layout_newLine = 1;
        public static int FlowLayout_LayoutParams_layout_weight = 2;
        public static int FlowLayout_android_gravity = 0;
        public static int FlowLayout_android_orientation = 1;
        public static int FlowLayout_debugDraw = 2;
        public static int FlowLayout_itemSpacing = 3;
        public static int FlowLayout_layoutDirection = 4;
        public static int FlowLayout_lineSpacing = 5;
        public static int FlowLayout_weightDefault = 6;
        public static int ForceClickImageView_foregroundColor = 0;
        public static int NineGridLayout_four_gird_mode = 0;
        public static int NineGridLayout_horizontal_spacing = 1;
        public static int NineGridLayout_single_mode = 2;
        public static int NineGridLayout_single_mode_height = 3;
        public static int NineGridLayout_single_mode_overflow_scale = 4;
        public static int NineGridLayout_single_mode_width = 5;
        public static int NineGridLayout_spacing = 6;
        public static int NineGridLayout_vertical_spacing = 7;
        public static int NineGridView_ngv_gridSpacing = 0;
        public static int NineGridView_ngv_maxSize = 1;
        public static int NineGridView_ngv_mode = 2;
        public static int NineGridView_ngv_singleImageRatio = 3;
        public static int NineGridView_ngv_singleImageSize = 4;
        public static int[] FlowLayout = new int[]{16842927, 16842948, 2130968911, 2130969112, 2130969136, 2130969220, 2130969731};
        public static int[] FlowLayout_LayoutParams = new int[]{16842931, 2130969205, 2130969212};
        public static int[] ForceClickImageView = new int[]{2130969030};
        public static int[] NineGridLayout = new int[]{2130969032, 2130969063, 2130969462, 2130969463, 2130969464, 2130969465, 2130969478, 2130969720};
        public static int[] NineGridView = new int[]{2130969303, 2130969304, 2130969305, 2130969306, 2130969307};

        private styleable() {
        }
    }
}
