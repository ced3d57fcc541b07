/*
 * Tracks license purchase state and a trial period counted in days from a start date. The
 * constructor sets the start date and the today snapshot to the current time and the period to 30.
 * getRestDay derives remaining days from those two values and isExpired treats any negative result
 * as expired; today changes only through setToday().
 */
package vic.jft.client.repository.info;

import java.text.ParseException;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.InfoModel;

/**
* 購入情報クラス
*
*
 */
public class FcrPurchaseInfo extends InfoModel {

  static final long serialVersionUID = 8926398432305410558L;

  private int timeperiod;
  private String license;
  private DateTimeObject startdate;
  private DateTimeObject today;

  /**
   * デフォルトコンストラクタ
   * 
   */
  public FcrPurchaseInfo() {
    setStartDate(new DateTimeObject());
    setToday();
    setTrialDays(30);
  }

  /**
   * 購入ライセンス情報を設定する
   * 
   * @param license	購入ライセンス情報
   */
  public void setLicense(String  license) {
    this.license = license;
  }

  /**
   * 購入ライセンス情報を返す
   * 
   * @return 購入ライセンス情報
   */
  public String getLicense() {
    return license;
  }

  /**
   * 購入／未購入を判断する
   * 
   * @return 購入した場合にはTRUE,未購入はFALSEを返す
   */
  public boolean isPurchase(){
    // Any non-null license counts as purchased; its content is not checked.
    if (null == license) return false;
    return true;
  }

  /**
   * 使用開始日を設定する
   * 
   * @param startdate	使用開始日
   */
  public void setStartDate(DateTimeObject startdate) {
    this.startdate = startdate; 
  }

  /**
   * 使用開始日を返す
   * 
   * @return 使用開始日
   */
  public DateTimeObject getStartDate() {
    return startdate; 
  }

  /**
   * システム日時を設定する
   * 
   */
  public void setToday() {
    this.today = new DateTimeObject(); 
  }


  /**
   * システム日時を取得する
   * 
   * @return	システム日付
   */
  public DateTimeObject getToday() {
    return today;
  }

  /**
   * 期間（日数）を設定する
   * 
   * @param timeperiod	期間（日数）
   */
  public void setTrialDays(int timeperiod) {
    this.timeperiod = timeperiod;
  }

  /**
   * 期間（日数）を返す
   * 
   * @return 期間（日数）
   */
  public int getTrialDays() {
    return timeperiod;
  }


  /** 
   * 残り日数を返す 
   * 
   * @return 残り日数（異常時は－１）
   */
  public int getRestDay() {
    try{
      long rest = today.compareTo(startdate);
      // Divides by one day in milliseconds, truncating toward zero: a 5.9-day gap gives 5, a gap
      // just below zero gives 0, not -1.
      long r1 = rest/(24*3600*1000);
      if (r1 < 0) return -1;
      // E.g. period 30 and 5 days elapsed gives 25; exactly 30 days gives 0, still not expired.
      int days = timeperiod - (int)r1;
      if (days < 0) return -1;
      return days;
    }catch(ParseException e) {
      return -1;
    }
  }

  /**
   * 期間切りの場合、TRUEを返す。
   * 残り日数が負（異常時を含む）の場合に期間切りとする。
   *  
   * @return 期間切りの場合、TRUE
   */
  public boolean isExpired() {
     if (getRestDay() < 0) return true;
     return false;
  }

}
