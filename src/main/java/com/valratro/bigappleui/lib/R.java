package com.valratro.bigappleui.lib;

public final class R {
    public static final class style{
        public static final int BuProgressBarStyle = 2131362004;
        public static final int BuProgressBarStyleSmall = 2131362005;
        public static final int BuDialogForProgressStyle = 2131362003;

    }

    public static final class layout{
        public static final int bu_dialog = 2130968651;
        public static final int bu_dialog_singleselect_listitem = 2130968653;
        public static final int bu_dialog_singleselect = 2130968652;
        public static final int bu_dialog_view_progressdialog = 2130968654;
        public static final int bu_dialog_view_small_progressdialog = 2130968655;
    }

    public static final class id{
        public static final int titleTv = 2131558548;
        public static final int progressBar = 2131558573;
        public static final int listView = 2131558565;
        public static final int messageTv = 2131558712;
        public static final int inputEt = 2131558713;
        public static final int leftBtn = 2131558714;
        public static final int btnSeperator = 2131558715;
        public static final int rightBtn = 2131558716;
        public static final int oneBtn = 2131558717;
        public static final int seperator = 2131558718;
        public static final int itemTv = 2131558719;
        public static final int define_progress_msg = 2131558720;

    }

    public static final class drawable{
        //button
        public static final int bu_btn_pressed = 2130837679;
        /**
         * 进度对话框
         */
        public static final int bu_dialog_progress_icon = 2130837680;
        public static final int bu_dialog_progress_layerlist = 2130837681;
        public static final int bu_dialog_shape_progressdialog_bg = 2130837682;

        //对话框按钮
        public static final int bu_dlg_shape_btn_left = 2130837683;
        public static final int bu_dlg_shape_btn_left_normal = 2130837684;
        public static final int bu_dlg_shape_btn_left_pressed = 2130837685;
        public static final int bu_dlg_shape_btn_one = 2130837686;
        public static final int bu_dlg_shape_btn_one_normal = 2130837687;
        public static final int bu_dlg_shape_btn_one_pressed = 2130837688;
        public static final int bu_dlg_shape_btn_right = 2130837689;
        public static final int bu_dlg_shape_btn_right_normal = 2130837690;
        public static final int bu_dlg_shape_btn_right_pressed = 2130837691;
        //输入框
        public static final int bu_dlg_shape_input_bg = 2130837692;
        public static final int bu_dlg_shape_title_bg = 2130837693;

    }

    public static final class string{
        public static final int app_name = 2131230888;
        public static final int action_settings = 2131230886;
        public static final int hello_world = 2131230898;

    }

    public static final class dimen{
        public static final int activity_vertical_margin = 2131296335;
        public static final int activity_horizontal_margin = 2131296277;

    }

    public static final class color{
        public static final int bu_color_transparent = 2131492898;
        public static final int bu_color_translucent = 2131492897;
        public static final int bu_color_black = 2131492895;
        public static final int bu_color_white = 2131492899;
        public static final int bu_color_btnbg_pressed = 2131492896;
        public static final int bu_dialog_title_bg = 2131492900;

    }
}
