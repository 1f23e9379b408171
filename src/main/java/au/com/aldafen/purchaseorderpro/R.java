package au.com.aldafen.purchaseorderpro;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int ContactsText = 2131034112;
        public static int accentColor = 2131034138;
        public static int black = 2131034147;
        public static int gray_background = 2131034222;
        public static int main_list_color = 2131034225;
        public static int pattern1 = 2131034314;
        public static int pattern2 = 2131034315;
        public static int place_holder = 2131034316;
        public static int ps_delete = 2131034325;
        public static int ps_send = 2131034326;
        public static int purple_200 = 2131034327;
        public static int purple_500 = 2131034328;
        public static int purple_700 = 2131034329;
        public static int teal_200 = 2131034344;
        public static int teal_700 = 2131034345;
        public static int transparent = 2131034351;
        public static int white = 2131034352;
        public static int white_transparent = 2131034353;
    }
    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131099730;
        public static int activity_horizontal_padding = 2131099731;
        public static int activity_vertical_margin = 2131099732;
        public static int alert_padding = 2131099733;
        public static int app_bar_height = 2131099734;
        public static int fab_margin = 2131099800;
        public static int input_vertical_padding = 2131099811;
        public static int nav_header_height = 2131100045;
        public static int nav_header_vertical_spacing = 2131100046;
        public static int text_margin = 2131100078;
    }
    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165334;
        public static int ic_launcher_foreground = 2131165335;
        public static int ic_menu_camera = 2131165336;
        public static int ic_menu_gallery = 2131165337;
        public static int ic_menu_slideshow = 2131165338;
        public static int invoice_app_icon = 2131165360;
        public static int round_logo = 2131165449;
        public static int side_nav_bar = 2131165455;
        public static int temp1 = 2131165478;
        public static int temp2 = 2131165479;
        public static int temp3 = 2131165480;
    }
    public static final class id {
        private id() {}

        public static int Invoice_item_back_btn = 2131296261;
        public static int Invoice_item_delete_Btn = 2131296262;
        public static int Invoice_item_done_btn = 2131296263;
        public static int Invoice_item_name = 2131296264;
        public static int Invoice_item_name_title = 2131296265;
        public static int add_Contact = 2131296333;
        public static int add_new_contact = 2131296334;
        public static int add_new_deduction = 2131296335;
        public static int add_new_item = 2131296336;
        public static int add_paystub = 2131296337;
        public static int app_bar_home = 2131296349;
        public static int billing_address_back_btn = 2131296362;
        public static int billing_address_done_btn = 2131296363;
        public static int billing_address_line_1 = 2131296364;
        public static int billing_address_line_2 = 2131296365;
        public static int company_profile_back_btn = 2131296402;
        public static int company_profile_done_btn = 2131296403;
        public static int contact_back_btn = 2131296406;
        public static int contact_email_edit = 2131296407;
        public static int contact_name_edit = 2131296410;
        public static int contact_phone_edit = 2131296411;
        public static int contacts_list = 2131296412;
        public static int contacts_list_recycler = 2131296413;
        public static int contacts_list_search_edit = 2131296414;
        public static int contacts_search_edit = 2131296415;
        public static int customer_terms = 2131296427;
        public static int date_layout = 2131296431;
        public static int deductions_list_recycler = 2131296436;
        public static int deductions_list_search_edit = 2131296437;
        public static int drawer_layout = 2131296467;
        public static int footer_back_btn = 2131296500;
        public static int footer_done_btn = 2131296501;
        public static int footer_text = 2131296502;
        public static int imageView = 2131296528;
        public static int invoice_details_description_title = 2131296533;
        public static int invoice_item_code = 2131296534;
        public static int invoice_item_code_title = 2131296535;
        public static int invoice_item_description = 2131296536;
        public static int invoice_item_rate = 2131296537;
        public static int invoice_item_rate_title = 2131296538;
        public static int invoice_rate_currency_annotation = 2131296539;
        public static int invoice_rate_currency_annotation_right = 2131296540;
        public static int invoice_taxable_switch = 2131296541;
        public static int invoices_tab_Layout = 2131296542;
        public static int invoices_view_pager = 2131296543;
        public static int items_list_recycler = 2131296549;
        public static int items_list_search_edit = 2131296550;
        public static int items_tab_Layout = 2131296551;
        public static int items_view_pager = 2131296552;
        public static int list_invoice_currency_annotation = 2131296571;
        public static int list_invoice_currency_annotation_right = 2131296572;
        public static int list_invoice_rate_currency_annotation = 2131296573;
        public static int list_invoice_rate_currency_annotation_right = 2131296574;
        public static int list_invoice_taxable_switch = 2131296575;
        public static int mobile_navigation = 2131296611;
        public static int nav_contacts = 2131296643;
        public static int nav_estimates = 2131296645;
        public static int nav_host_fragment_content_home = 2131296647;
        public static int nav_items = 2131296648;
        public static int nav_settings = 2131296649;
        public static int nav_view = 2131296650;
        public static int new_Invoice_item_back_btn = 2131296659;
        public static int new_Invoice_item_done_btn = 2131296660;
        public static int new_Invoice_item_name = 2131296661;
        public static int new_Invoice_item_name_title = 2131296662;
        public static int new_comment_back_btn = 2131296663;
        public static int new_comment_details = 2131296664;
        public static int new_comment_done_btn = 2131296665;
        public static int new_comment_switch = 2131296666;
        public static int new_comment_title = 2131296667;
        public static int new_contact_back_btn = 2131296668;
        public static int new_contact_billing_address = 2131296669;
        public static int new_contact_done_btn = 2131296670;
        public static int new_contact_shipping_address = 2131296671;
        public static int new_invoice_activity_title = 2131296675;
        public static int new_invoice_description_title = 2131296676;
        public static int new_invoice_item_code = 2131296677;
        public static int new_invoice_item_code_title = 2131296678;
        public static int new_invoice_item_description = 2131296679;
        public static int new_invoice_item_qty = 2131296680;
        public static int new_invoice_item_rate = 2131296681;
        public static int new_invoice_item_rate_title = 2131296682;
        public static int new_invoice_item_value = 2131296683;
        public static int new_invoice_item_value_title = 2131296684;
        public static int new_invoice_mark_paid_image = 2131296685;
        public static int new_invoice_mark_paid_text = 2131296686;
        public static int new_invoice_send_as_invoice_image = 2131296687;
        public static int new_invoice_send_as_invoice_text = 2131296688;
        public static int new_item_hours_title = 2131296689;
        public static int new_pay_item_back_btn = 2131296690;
        public static int new_pay_item_description = 2131296691;
        public static int new_pay_item_description_title = 2131296692;
        public static int new_pay_item_done_btn = 2131296693;
        public static int new_pay_item_rate = 2131296694;
        public static int new_pay_item_rate_title = 2131296695;
        public static int new_pay_item_rate_view = 2131296696;
        public static int ns_cancel_btn = 2131296705;
        public static int ns_comments_title_edit = 2131296706;
        public static int ns_company_edit = 2131296707;
        public static int ns_details_list = 2131296708;
        public static int ns_details_list_layout = 2131296709;
        public static int ns_earnings_list_layout = 2131296710;
        public static int ns_edit_btn = 2131296711;
        public static int ns_figures_list = 2131296712;
        public static int ns_figures_list_layout = 2131296713;
        public static int ns_item_delete_Btn = 2131296716;
        public static int ns_item_employee_name = 2131296717;
        public static int ns_item_move_Btn = 2131296718;
        public static int ns_items_list = 2131296719;
        public static int ns_mark_paid = 2131296720;
        public static int ns_new_details = 2131296721;
        public static int ns_new_item = 2131296722;
        public static int ns_new_photo = 2131296723;
        public static int ns_next_billing_address = 2131296724;
        public static int ns_next_cname = 2131296725;
        public static int ns_next_cname1 = 2131296726;
        public static int ns_next_comments = 2131296727;
        public static int ns_next_comments1 = 2131296728;
        public static int ns_next_contact = 2131296729;
        public static int ns_next_contact1 = 2131296730;
        public static int ns_next_footer_text = 2131296733;
        public static int ns_next_shipping_address = 2131296734;
        public static int ns_next_signature = 2131296735;
        public static int ns_next_signature1 = 2131296736;
        public static int ns_photos_list = 2131296737;
        public static int ns_photos_list_layout = 2131296738;
        public static int ns_preview_Btn = 2131296739;
        public static int ns_print_Btn = 2131296740;
        public static int ns_save_Btn = 2131296742;
        public static int ns_send_Btn = 2131296743;
        public static int ns_send_as_invoice_layout = 2131296744;
        public static int ns_share_btn = 2131296745;
        public static int ns_signature_title_edit = 2131296746;
        public static int ns_text_Btn = 2131296747;
        public static int ns_title_edit = 2131296748;
        public static int paystubs_search_edit = 2131296771;
        public static int profile_list = 2131296784;
        public static int profile_new = 2131296788;
        public static int recyclerView = 2131296809;
        public static int same_as_billing = 2131296817;
        public static int select_add_new_item = 2131296838;
        public static int select_deduction_type_fixed = 2131296839;
        public static int select_deduction_type_percentage = 2131296840;
        public static int select_item_back_btn = 2131296842;
        public static int select_item_done_btn = 2131296843;
        public static int select_items_list_recycler = 2131296844;
        public static int select_items_list_search_edit = 2131296845;
        public static int settings_currency_edit = 2131296848;
        public static int settings_currency_edit_text = 2131296849;
        public static int settings_currency_front = 2131296850;
        public static int settings_decimal_edit = 2131296851;
        public static int settings_decimal_placement = 2131296852;
        public static int settings_next_contact_support = 2131296853;
        public static int settings_next_contact_support1 = 2131296854;
        public static int settings_next_edit = 2131296855;
        public static int settings_next_estimate_edit = 2131296856;
        public static int settings_next_profile = 2131296857;
        public static int settings_next_profile1 = 2131296858;
        public static int settings_next_template = 2131296859;
        public static int settings_next_template1 = 2131296860;
        public static int settings_prefix_edit = 2131296861;
        public static int settings_prefix_estimate_edit = 2131296862;
        public static int settings_tax1_abreviation = 2131296863;
        public static int settings_tax1_rate = 2131296864;
        public static int settings_tax2_abreviation = 2131296865;
        public static int settings_tax2_rate = 2131296866;
        public static int settings_tax_type_btn = 2131296867;
        public static int settings_thousand_edit = 2131296868;
        public static int settings_version = 2131296869;
        public static int settings_year_start = 2131296870;
        public static int shipping_address_back_btn = 2131296873;
        public static int shipping_address_done_btn = 2131296874;
        public static int shipping_address_line_1 = 2131296875;
        public static int shipping_address_line_2 = 2131296876;
        public static int sign_add_image = 2131296881;
        public static int sign_clear_image = 2131296882;
        public static int sign_date_pick = 2131296883;
        public static int signature_back_btn = 2131296884;
        public static int signature_bitmap = 2131296885;
        public static int signature_date_match = 2131296886;
        public static int signature_details = 2131296887;
        public static int signature_done_btn = 2131296888;
        public static int signature_switch = 2131296889;
        public static int signature_title = 2131296890;
        public static int subscribe_cancel = 2131296927;
        public static int subscribe_monthly = 2131296928;
        public static int subscribe_yearly = 2131296929;
        public static int tabLayout = 2131296931;
        public static int tax1_abbreviation = 2131296947;
        public static int tax1_contents = 2131296948;
        public static int tax1_layout = 2131296949;
        public static int tax1_rate = 2131296950;
        public static int tax2_abbreviation = 2131296951;
        public static int tax2_contents = 2131296952;
        public static int tax2_layout = 2131296953;
        public static int tax2_rate = 2131296954;
        public static int tax_back_btn = 2131296955;
        public static int tax_done_btn = 2131296956;
        public static int tax_type_btn = 2131296957;
        public static int textView = 2131296972;
        public static int text_gallery = 2131296974;
        public static int text_home = 2131296975;
        public static int text_slideshow = 2131296979;
        public static int toolbar = 2131296991;
        public static int toolbarView = 2131296992;
        public static int viewPager = 2131297013;
    }
    public static final class layout {
        private layout() {}

        public static int activity_add_comments = 2131492892;
        public static int activity_billing_address = 2131492893;
        public static int activity_company_profile = 2131492894;
        public static int activity_contacts_list = 2131492895;
        public static int activity_footer_text = 2131492897;
        public static int activity_home = 2131492898;
        public static int activity_in_app_purchase = 2131492899;
        public static int activity_invoice_item_detail = 2131492900;
        public static int activity_item_details = 2131492901;
        public static int activity_main = 2131492902;
        public static int activity_new_contact = 2131492903;
        public static int activity_new_invoice = 2131492904;
        public static int activity_new_invoice_item = 2131492905;
        public static int activity_select_item = 2131492907;
        public static int activity_shipping_address = 2131492908;
        public static int activity_signature = 2131492909;
        public static int activity_tax_select = 2131492910;
        public static int app_bar_home = 2131492913;
        public static int content_home = 2131492917;
        public static int fragment_all_invoices = 2131492940;
        public static int fragment_all_items = 2131492941;
        public static int fragment_contact = 2131492942;
        public static int fragment_dedutions = 2131492943;
        public static int fragment_estimate = 2131492944;
        public static int fragment_gallery = 2131492945;
        public static int fragment_home = 2131492946;
        public static int fragment_invoice_item = 2131492947;
        public static int fragment_invoices = 2131492948;
        public static int fragment_items = 2131492949;
        public static int fragment_paid_invoices = 2131492950;
        public static int fragment_settings = 2131492951;
        public static int fragment_slideshow = 2131492952;
        public static int fragment_unpaid_invoices = 2131492956;
        public static int nav_header_home = 2131493003;
    }
    public static final class menu {
        private menu() {}

        public static int activity_main_drawer = 2131558400;
        public static int home = 2131558401;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }
    public static final class navigation {
        private navigation() {}

        public static int mobile_navigation = 2131689472;
    }
    public static final class string {
        private string() {}

        public static int app_name = 2131886137;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886151;
        public static int default_web_client_id = 2131886191;
        public static int firebase_database_url = 2131886217;
        public static int gcm_defaultSenderId = 2131886228;
        public static int google_api_key = 2131886229;
        public static int google_app_id = 2131886230;
        public static int google_crash_reporting_api_key = 2131886231;
        public static int google_storage_bucket = 2131886232;
        public static int project_id = 2131886462;
    }
    public static final class style {
        private style() {}

        public static int NavDrawerTextStyle = 2131951858;
        public static int Spinner = 2131951911;
        public static int Theme_PaystubMaker = 2131952090;
        public static int Theme_PaystubMaker_AppBarOverlay = 2131952091;
        public static int Theme_PaystubMaker_NoActionBar = 2131952092;
        public static int Theme_PaystubMaker_PopupOverlay = 2131952093;
        public static int Theme_PaystubMaker_white = 2131952094;
    }
    public static final class xml {
        private xml() {}

        public static int provider_paths = 2132082689;
    }
}
