package app.belvoto;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background = 0x7f030004;
    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 0x7f050007;
    public static int ic_stat_belvoto = 0x7f050008;
    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f090000;
    public static int ic_launcher_round = 0x7f090001;
    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0b0001;
    private string() {}
  }

  public static final class style {
    public static int Theme_App = 0x7f0c000a;
    private style() {}
  }

  public static final class xml {
    public static int file_paths = 0x7f0e0000;
    private xml() {}
  }
}
