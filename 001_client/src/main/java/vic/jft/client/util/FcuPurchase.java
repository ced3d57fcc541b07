/*
 * Checks a pair of eight-character numeric strings. Each byte of the registration number, plus the
 * optional product string, is mapped through a table and the results are summed; the key must
 * match a value derived from that sum and the number. The result goes into a static flag read by
 * isPurchase, so it reflects the latest check made by any instance.
 */
package vic.jft.client.util;

/**
 * 購入ライセンスチェック
 */
public class FcuPurchase {

  // 登録NOに付加する製品識別文字列
  private String magic;
  
  // テーブルの補填値
  private int EL = 36;
  
  // テーブル値（行は文字コードの上位4ビット-3、列は下位4ビット）
  private int[][] table = {
    /* 0x30 */ {0, 1, 2, 3, 4, 5, 6, 7, 8, 9,  EL, EL, EL, EL, EL, EL},
    /* 0x40 */ {EL, 35, 34, 33, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21},
    /* 0x50 */ {20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, EL, EL, EL, EL, EL},
    /* 0x60 */ {EL, 65, 64, 63, 62, 61, 60, 59, 58, 57, 56, 55, 54, 53, 52, 51},
    /* 0x70 */ {50, 49, 48, 47, 46, 45, 44, 43, 42, 41, 40, EL, EL, EL, EL, EL},
  };
  
  private static boolean purchase = false;
  
  public FcuPurchase() {
    this(null);
  }
  
  public FcuPurchase(String magic) {
    this.magic = magic;
  }
  
  public boolean check(String regKey, String regNo) {
    if (regKey == null || regNo == null) {
      return false;
    }
    if (regKey.length() != 8 || regNo.length() != 8) {
      return false;
    }
    
    int numKey = 0;
    int numNo = 0;
    try {
      // parseInt also accepts a leading sign, so an eight-character signed value passes this step.
      numKey = Integer.parseInt(regKey);
      numNo = Integer.parseInt(regNo);
    } catch (Exception e) {
      return false;
    }

    // ライセンスキー計算を行う
    int total = 0;
    int hbit = 0;
    int lbit = 0;
    String key;
    // A null or empty product string means only the registration number is summed.
    if (magic == null || magic.length() == 0) {
      key = regNo;
    } else {
      key = regNo + magic;
    }
    byte[] bs = key.getBytes();
    for (int i = 0; i < bs.length; ++i) {
      // The row is the high nibble minus 3 and the column is the low nibble; bytes below the first
      // row, or negative bytes that the unsigned shift turns into large values, throw and add EL
      // instead.
      hbit = bs[i] >>> 4;
      lbit = bs[i] & 0x0F;
      try {
        total += table[hbit - 3][lbit];
      } catch (Exception e) {
        total += EL;
      }

    }
    purchase = (numKey == (total*total*total + numNo));
    return purchase;
  }
  
  public static boolean isPurchase() {
    return purchase;
  }
  
  public static void usage() {
    System.out.println("購入ライセンスが正しいかどうか検査します.");
    System.out.println("Usage : PurchaseChecker 登録キー 登録NO プラットフォーム(W/U)  メジャーバージョンNO");
  }
  
  public static void main(String[] args) {
    if (args.length != 4) {
      usage();
      System.exit(1);
    }
    // The product string is a fixed prefix, then the fourth argument, a fixed separator and the
    // third argument.
    FcuPurchase p = new FcuPurchase("JFTLITE" + args[3] + "00" + args[2]);
    p.check(args[0], args[1]);
    System.out.println("ライセンス有効：" + isPurchase());
  }
}
