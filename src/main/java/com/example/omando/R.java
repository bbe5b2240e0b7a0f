package com.example.omando;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_app_logo_vector = 2131165293;
    public static int ic_launcher_background = 2131165300;
    public static int ic_launcher_foreground = 2131165301;
    public static int ic_logo = 2131165302;
    public static int omando_logo = 2131165319;
  }

  public static final class raw {
    private raw() {}

    public static int sound_1 = 2131558401;
    public static int sound_2 = 2131558404;
    public static int sound_3 = 2131558405;
    public static int sound_4 = 2131558406;
    public static int sound_5 = 2131558407;
    public static int sound_6 = 2131558408;
    public static int sound_7 = 2131558409;
    public static int sound_8 = 2131558410;
    public static int sound_9 = 2131558411;
    public static int sound_10 = 2131558402;
    public static int sound_11 = 2131558403;
  }
  
  public static final class xml {
    private xml() {}

    public static int data_extraction_rules = 2131820545;
    public static int backup_rules = 2131820544;
  }
  
  public static final class string {
    private string() {}

    public static int app_name = 2131623966;
    public static int google_app_id = 2131624005;
    public static int gcm_defaultSenderId = 2131624003;
    public static int firebase_database_url = 2131624002;
    public static int project_id = 2131624069;
    public static int google_storage_bucket = 2131624007;
    public static int google_api_key = 2131624004;
    public static int google_crash_reporting_api_key = 2131624006;
  }
  
  public static final class style {
    private style() {}

    public static int Theme_OMANDO = 2131689743;
  }
  
  public static final class color {
    private color() {}

    public static int black = 2131034145;
    public static int white = 2131034225;

    public static int ic_launcher_background = 2131034181;

    public static int purple_200 = 2131034204;
    public static int purple_500 = 2131034205;
    public static int purple_700 = 2131034206;

    public static int teal_200 = 2131034219;
    public static int teal_700 = 2131034220;
  }
  public static final class mipmap {
    private mipmap() {}
      public static int ic_launcher = 2131492864;
      public static int ic_launcher_round = 2131492865;
  }
}
