package cn.brilezo.showroom;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int pablo_splash_icon_artwork = 2131230933;

    public static int pablo_launcher_foreground = 2131230931;

    public static int brand_launcher_logo = 2131230800;

    public static int app_icon_artwork = 2131230799;

    public static int pablo_splash_legacy = 2131230934;

    public static int pablo_video_industrial_park_cover = 2131230935;

    public static int pablo_video_jinyoung_partnership_cover = 2131230937;

    public static int pablo_video_pmma_demo_cover = 2131230938;

    public static int pablo_video_jinyoung_interview_cover = 2131230936;

    public static int pablo_logo = 2131230932;

    public static int pablo_hero = 2131230930;

    private drawable() {
    }
  }

  public static final class style {
    public static int Theme_Pablo_Base = 2131820848;

    public static int Theme_Pablo = 2131820847;

    private style() {
    }
  }

  public static final class layout {
    public static int video_reel_player_view = 2131558451;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 2131755036;

    private string() {
    }
  }

  public static final class color {
    public static int pablo_splash_wordmark = 2131099735;

    public static int pablo_accent_copper = 2131099733;

    public static int pablo_splash_background = 2131099734;

    private color() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher_round = 2131623937;

    public static int ic_launcher = 2131623936;

    private mipmap() {
    }
  }

  public static final class xml {
    public static int network_security_config = 2131951617;

    public static int file_paths = 2131951616;

    private xml() {
    }
  }
}
