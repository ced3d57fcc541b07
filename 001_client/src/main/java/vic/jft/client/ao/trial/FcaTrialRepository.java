/*
 * Persists a single trial start date through the FcrRepository helpers for load, restore, save and
 * backup. The date lives in a static field, so every instance shares it. A set or load on one
 * instance changes what get and isEmpty report on all the others.
 */
package vic.jft.client.ao.trial;

import java.io.IOException;

import vic.jft.client.repository.FcrRepository;
import vic.jplan.util.DateTimeObject;

public class FcaTrialRepository extends FcrRepository {

	private static DateTimeObject startdate;

	public FcaTrialRepository(String file) {
		super(file);
	}

    //Setter
    public void set(DateTimeObject startdate){
        FcaTrialRepository.startdate = startdate;
    }

    //Getter
    public DateTimeObject get(){
        return startdate;
    }

    //空かどうか
    public boolean isEmpty(){
        return (startdate == null);
    }

    @Override
	public void load() throws IOException, ClassNotFoundException{
        // Casts whatever loadRepository returns. A stored object of any other type throws
        // ClassCastException.
        startdate = (DateTimeObject)loadRepository();
    }

	@Override
	public void restore() throws IOException, ClassNotFoundException{
        startdate = (DateTimeObject)restoreRepository();
    }
	@Override
	public void save() throws IOException{
        saveRepository(startdate);
    }

	@Override
	public void backup() throws IOException{
        backupRepository(startdate);
    }

    @Override
    public String getRepositoryName(){
        return "評価版情報";
    }

    //	テスト用spotmain
	public static void main(String[] args) {
		try {
			// Runs a full cycle on one file: load, set the date to now, save, back up, restore,
			// then print the date. Any exception is printed.
			FcaTrialRepository ur = new FcaTrialRepository("trial.txt");
			System.out.println("ファイル読み込み");
			ur.load();
			System.out.println("設定");
			ur.set(new DateTimeObject());
			System.out.println("取得");
			System.out.println(ur.get());
			System.out.println("ファイル保存");
			ur.save();
			System.out.println("バックアップ");
			ur.backup();
			System.out.println("リストア");
			ur.restore();
			System.out.println("取得");
			System.out.println(ur.get());
			DateTimeObject dto = ur.get();
			System.out.println(dto.getDateString());
		} catch (Exception e) {
			System.out.println(e);
		}
	}

}
