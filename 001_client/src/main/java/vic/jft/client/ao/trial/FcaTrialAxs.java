/*
 * Decides whether a trial has run out by comparing a stored start date with today. load creates
 * and saves a record dated now when the repository reports no file, then reads it back. isExpired
 * needs that start date to be present, so load must run first.
 */
package vic.jft.client.ao.trial;

import java.io.IOException;
import java.text.ParseException;

import vic.jft.client.ao.axs.FcaRepositoryAxs;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jplan.util.DateTimeObject;

/**
 * 試用ログのアクセスオブジェクト
 */
public class FcaTrialAxs extends FcaRepositoryAxs {

	private FcaTrialRepository repository;

	public FcaTrialAxs(String file) throws IOAxsException {
		this(new FcaTrialRepository(file));
	}
	
	public FcaTrialAxs(FcaTrialRepository repository) throws IOAxsException {
		super(repository);
		this.repository = repository;
	}
	
	public boolean isExpired(int timeperiod) throws NullAxsException, IOAxsException {
		
		DateTimeObject dto = repository.get();
		
		// A missing start date is reported as NullAxsException, not as expired.
		if (dto == null){
			throw new NullAxsException("評価版情報が存在しません。");
		}
		
		try {
			
			DateTimeObject today = new DateTimeObject();
			
			if(dto.compareTo(today) > 0) {
				//評価版開始日が今日より未来の場合は期限切れ
				return true;
			}
			
			// Shifts today back by the period. With a period of 90 and today 100 days after the
			// start, the shifted date is 10 days after the start. compareTo is then negative, so
			// the trial counts as expired. When the shifted date equals the start, compareTo is
			// zero and the trial is still valid.
			int period = -1 * timeperiod;
			today.addDay(period);
			
			//評価期間をチェック
			if(dto.compareTo(today) >= 0) {
				return false;
			}else {
				return true;
			}
			
		}catch (ParseException pe) {
			// A ParseException raised inside the try reaches callers as an IOAxsException.
			throw new IOAxsException("評価期間チェック 管理情報のアクセスに失敗しました。");
		}
	}


	@Override
	public void load() throws IOAxsException{
		try {
			
			if(!repository.exists()) {
				//ファイルが存在しない場合は作成する。
				repository.set(new DateTimeObject());
				repository.save();
			}
			
			repository.load();
			
		} catch (ClassNotFoundException ce) {
			throw makeIOException(ce);
		} catch (IOException ie) {
			throw makeIOException(ie);
		}
	}

	/**
	 * Manual check: loads log/Trial.txt and tests expiry with a two-day period.
	 */
	public static void main(String[] args) {
		try {
			FcaTrialAxs ur = new FcaTrialAxs("log/Trial.txt");
			System.out.println("ファイル読み込み");
			ur.load();
			System.out.println("チェック");
			System.out.println(ur.isExpired(2));
		} catch (Exception e) {
			System.out.println("[ERROR]" + e);
		}
	}

}
