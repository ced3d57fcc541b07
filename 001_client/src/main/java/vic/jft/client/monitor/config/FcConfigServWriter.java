/*
 * Builds the server definition file resource/AOM.def from resource/AOM.def.template and the values
 * in a config info object, and keeps one backup copy beside it. write reads the template through
 * FcAomDefReader and takes its client sys writer. It expands the template's NET and ACCEPT blocks
 * into one block per configured connection and rebuilds the MNG block's per-connection outputs. It
 * then sets MaxJobNum and TraceMask and prints the result. The private setters depend on the
 * fields filled at the start of write, so they only work when called from it.
 */
package vic.jft.client.monitor.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.sys.ClientSys;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOMPropertyException;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.StringObject;

/**
 * サーバー定義ファイル編集
 */
public class FcConfigServWriter {
	/**
	 * Lock is static, so write calls on all instances of this class run one at a time, not just
	 * calls on one object.
	 */
	private static Object Lock = new Object();
	private int acc_cnt;		//受付接続数
	private int net_cnt;		//通信接続数
	private Hashtable initList;
	private FcConfigServInfo	servInfo;
	private FcConfigMoniInfo	moniInfo;
		
	private FcAomDefReader def;
	private FcClientSysWriter sysp;
	private String errMsg=null;
	
	/**
	 * ファイル出力
	 */
	public boolean write(FcConfigInfo info){
		synchronized(Lock){	
			def = new FcAomDefReader(info);
			try{
				def.readFile("resource/AOM.def.template");
			}catch(java.io.FileNotFoundException ex){
				ClientSys.println(ClientSys.WARNER,"テンプレートファイルが見つかりません.file:resource/AOM.def.template",ex);
				setErrMessage("テンプレートファイルが見つかりませんでした");
				return false;
			}catch(AOMPropertyException ex){
				ClientSys.println(ClientSys.WARNER,"テンプレートファイル読み込みエラーが発生しました.",ex);
				setErrMessage("テンプレートファイルの書式が正しくありません");
				return false;
			}

			// initList supplies the start numbers ST_ACCEPT and ST_MNG; if a key is missing,
			// unboxing it throws inside a setter, and write reports that as a setup error.
			initList = def.getInitList();
			servInfo = info.getServInfo();
			moniInfo = info.getMoniInfo();
			try{
				sysp = def.getClientSYSWriter();
			}catch(Exception ex){
				setErrMessage("定義ファイル変更中にエラーが発生しました");
				ClientSys.println(ClientSys.WARNER,"Sysプロパティの設定エラーが発生しました.",ex);
				return false;
			}
			// The counts must be read before the three setters, because every replication loop is
			// bounded by them.
			net_cnt = servInfo.getNetCnt();
			acc_cnt = servInfo.getAcceptCnt();
			
			//通信ＡＯ設定
			try{
				setNetProperty();
			}catch(Exception ex){
				setErrMessage("定義ファイル変更中にエラーが発生しました");
				ClientSys.println(ClientSys.WARNER,"通信ＡＯプロパティの設定エラーが発生しました.",ex);
				return false;
			}
			
			//受付ＡＯ設定
			try{
				setAcceptProperty();
			}catch(Exception ex){
				setErrMessage("定義ファイル変更中にエラーが発生しました");
				ClientSys.println(ClientSys.WARNER,"受付ＡＯプロパティの設定エラーが発生しました.",ex);
				return false;
			}
			//マネージャＡＯ設定
			try{
				setMngProperty();
			}catch(Exception ex){
				setErrMessage("定義ファイル変更中にエラーが発生しました");
				ClientSys.println(ClientSys.WARNER,"マネージャＡＯプロパティの設定エラーが発生しました.",ex);
				return false;
			}
			//Jobパラメータ設定
			AOProperty AOPs1 = sysp.getAOProperty("JOB");
			if(AOPs1!=null){
				AOMProperty jobprop = AOPs1.getAOMProperty("MaxJobNum");
				AOPs1.removeAOMProperty(jobprop);
				AOMProperty aomP1= new AOMProperty("MaxJobNum",AOMProperty.Number);
				int result = aomP1.setProperty(servInfo.getJobCnt());
				if(result != 0){
					setErrMessage("定義ファイル変更中にエラーが発生しました");
					ClientSys.println(ClientSys.WARNER,"JobパラメータMaxJobNumの設定に失敗しました.",null);
					return false;
				}
				AOPs1.addAOMProperty(aomP1);
			}
	
			//トレースマスク設定
			int result = sysp.getAOMProperty("TraceMask").setProperty(servInfo.getServMask());
			if(result != 0){
				ClientSys.println(ClientSys.WARNER,"Sysプロパティのトレースマスクの設定に失敗しました.",null);
				return false;
			}
			
			try{
				// AOM.def is overwritten in full; keeping the previous content is left to backup.
				PrintWriter bw = new PrintWriter(new FileWriter("resource/AOM.def"));
				sysp.write(bw);
				bw.close();
			}catch(Exception e){
				setErrMessage("定義ファイル変更中にエラーが発生しました");
				ClientSys.println(ClientSys.WARNER,"サーバ定義ファイルの出力に失敗しました.",e);
				return false;
			}
					
			return true;
		}
	}
	/**
	 * エラーメッセージを設定する
	 * @param errMsg エラーメッセージ
	 */
	public void setErrMessage(String errMsg){
		this.errMsg=errMsg;
	}
	/**
	 * エラーメッセージを返す。
	 * @return エラーメッセージ
	 */
	public String getErrMessage(){
		return this.errMsg;
	}

	private void setNetProperty()throws AOMPropertyException{
	
		// The template NET block is looked up first so it can be removed once its numbered copies
		// are added.
		AOProperty aoPrp = sysp.getAOProperty("NET$NET_NUM$");
	
		Vector netList = def.getNetPropertyList();
		Vector addStr = new Vector();
		String aoName ="";
		String net1w = null;
		String net2w = null;
		// The AOName, Input1wInt1 and Input2wInt1 lines are remembered so each copy is substituted
		// from the untouched template text, not from the previous copy's edits; the AOName match
		// needs the placeholder past position 1.
		for(int indx=0; indx<netList.size();indx++){
			String line = (String)netList.elementAt(indx);
			addStr.addElement(line);
			if(line.indexOf("AOName") > -1 && line.indexOf("NET$NET_NUM$") >1){
				aoName = line;
			}else if(line.indexOf("Input1wInt1") > -1){
				net1w = line;
			}else if(line.indexOf("Input2wInt1") > -1){
				net2w = line;
			}
		}
		int listsize = addStr.size();
		AOMProperty ap = new AOMProperty();
		String netAoName = null;
		
		// With net_cnt 2, NET$NET_NUM$ becomes NET1 in the first block and NET2 in the second;
		// with net_cnt 0 no block is added, but the template block is still removed.
		for(int indx=1;indx <=net_cnt;indx++){
			for(int indx2=0;indx2<listsize;indx2++){
				String line = (String)addStr.elementAt(indx2);
				// Lines that parse below 0 are kept as they are.
				if(ap.parse(line) >=0){
					netAoName = "NET"+Integer.toString(indx);
					if(aoName!=null && ap.getPropertyName().equals("AOName")){
						line = StringObject.replace(aoName,"NET$NET_NUM$",netAoName);
						addStr.setElementAt(line,indx2);
					}
					if(net1w!=null && ap.getPropertyName().equals("Input1wInt1")){
				  		line = StringObject.replace(net1w,"NET$NET_NUM$",netAoName);
				  		addStr.setElementAt(line,indx2);
				  	}
					if(net2w!=null && ap.getPropertyName().equals("Input2wInt1")){
						line = StringObject.replace(net2w,"NET$NET_NUM$",netAoName);
						addStr.setElementAt(line,indx2);
					}
				}
			}
			
			// A new array is taken each round because addStr is edited again in the next round.
			String[] aobuf = new String[listsize];
			addStr.copyInto(aobuf);
			FcClientAOProperty prop = new FcClientAOProperty(aobuf,0,listsize);
			sysp.addAOProperty(prop);
		}
		sysp.removeAOProperty(aoPrp);
	}
	/**
	 * Builds one ACCEPT block with the server port filled in and one output line per network
	 * connection, then copies it acc_cnt times, naming the copies ACCEPT1 to ACCEPTn.
	 */
	private void setAcceptProperty()throws AOMPropertyException{

		AOProperty aoPrp = sysp.getAOProperty("ACCEPT$ACCEPT_NUM$");
		
		Vector accList = def.getAcceptPropertyList();
		Vector addStr = new Vector();
		String aoName ="";

		for(int indx=0; indx<accList.size();indx++){
			String line = (String)accList.elementAt(indx);
			if(line.indexOf("$SERV_PORT$") > -1){
				line = StringObject.replace(line,"$SERV_PORT$",Integer.toString(moniInfo.getServPort()));
				addStr.addElement(line);
			}else if(line.indexOf("Output1wInt$NET_NUM$") > -1){
				// With ST_ACCEPT 10 and net_cnt 3, the lines name Output1wInt10, 11 and 12, and
				// the remaining $NET_NUM$ in each becomes 1, 2 and 3.
				int st_acc = ((Integer)initList.get("ST_ACCEPT")).intValue();
				int end_acc = st_acc +net_cnt;
				int indx3 = 0;
				for(int indx2=st_acc; indx2< end_acc;indx2++){
					indx3++;
					String rpAcc = StringObject.replace(line,"Output1wInt$NET_NUM$","Output1wInt"+Integer.toString(indx2));
					rpAcc = StringObject.replace(rpAcc,"$NET_NUM$",Integer.toString(indx3));
					addStr.addElement(rpAcc);
				}
			}else{
				addStr.addElement(line);
				if(line.indexOf("AOName") > -1 && line.indexOf("ACCEPT$ACCEPT_NUM$") >1) aoName = line;
			}
			
		}
		int listsize = addStr.size();
		AOMProperty ap = new AOMProperty();
		
		for(int indx=1;indx <=acc_cnt;indx++){
			for(int indx2=0;indx2<listsize;indx2++){
				String line = (String)addStr.elementAt(indx2);
				if(ap.parse(line) >=0 && ap.getPropertyName().equals("AOName")){
					// Every AOName line is rebuilt from the saved template line, so each round
					// names its block only by indx.
					line = StringObject.replace(aoName,"ACCEPT$ACCEPT_NUM$","ACCEPT"+Integer.toString(indx));
					addStr.setElementAt(line,indx2);
				}
			}
			String[] aobuf =new String[listsize];
			addStr.copyInto(aobuf);
			FcClientAOProperty prop = new FcClientAOProperty(aobuf,0,listsize);
			sysp.addAOProperty(prop);
		}
		sysp.removeAOProperty(aoPrp);
	}

	/**
	 * Unlike NET and ACCEPT, the MNG block is rebuilt once and not replicated.
	 */
	private void setMngProperty()throws AOMPropertyException{
		AOProperty aoPrp = sysp.getAOProperty("MNG");
		Vector mngList = def.getMngPropertyList();
		Vector addStr = new Vector();
		int st_mng1 = ((Integer)initList.get("ST_MNG")).intValue();
		for(int indx=0; indx<mngList.size();indx++){
			String line = (String)mngList.elementAt(indx);
			if(line.indexOf("$SERV_DISP$") > -1){
				//サービスリストに表示する
				Boolean bvalue =new Boolean(servInfo.isServDisp());
				line = StringObject.replace(line,"$SERV_DISP$",bvalue.toString());
				addStr.addElement(line);
			}else if(line.indexOf("Output1wInt$NET_NUM$") > -1){
				int end_mng1 = st_mng1 + net_cnt;
				int indx3 = 0;
				for(int indx2=st_mng1; indx2< end_mng1;indx2++){
					indx3++;
					String rpStr = StringObject.replace(line,"Output1wInt$NET_NUM$","Output1wInt"+Integer.toString(indx2));
					rpStr = StringObject.replace(rpStr,"$NET_NUM$",Integer.toString(indx3));
					addStr.addElement(rpStr);
				}
	
			}else if(line.indexOf("Output1wInt$NET_NUM2$") > -1){
				// The second output range follows the first: with ST_MNG 20 and net_cnt 2, the
				// first set uses 20 and 21 and the second uses 22 and 23, each numbered 1 and 2 in
				// $NET_NUM$.
				int st_mng2 = st_mng1 + net_cnt;
				int end_mng2 = st_mng2 + net_cnt;
				int indx3 = 0;
				for(int indx2=st_mng2; indx2< end_mng2 ;indx2++){
					indx3++;
					String rpStr = StringObject.replace(line,"Output1wInt$NET_NUM2$","Output1wInt"+Integer.toString(indx2));
					rpStr = StringObject.replace(rpStr,"$NET_NUM$",Integer.toString(indx3));
					addStr.addElement(rpStr);
				}
				
			}else{
				addStr.addElement(line);
			}
		}
		// The old MNG block is removed before the new one is added.
		sysp.removeAOProperty(aoPrp);
		int listsize = addStr.size();
		String[] aobuf =new String[listsize];
		addStr.copyInto(aobuf);
		FcClientAOProperty prop = new FcClientAOProperty(aobuf,0,listsize);
		sysp.addAOProperty(prop);
	}
	/**
	 * 設定情報をバックアップする
	 */
	public void backup() throws IOException {
		// A missing AOM.def is ignored; other I/O errors reach the caller.
		try{
			ClientSys.println(ClientSys.DEBUG1,"backUp From:resource/AOM.def to:resource/AOM.def.old",null);
			copy("resource/AOM.def","resource/AOM.def.old");
		}catch(FileNotFoundException e){
			//なければ何もしない。
		}
	}
	/**
	 * 設定情報をリカバリする
	 */
	public void recover() throws IOException {
		try{
			ClientSys.println(ClientSys.DEBUG1,"recover From:resource/AOM.def.old to:resource/AOM.def",null);
			// A missing AOM.def.old leaves AOM.def as it is.
			copy("resource/AOM.def.old","resource/AOM.def");
		}catch(FileNotFoundException e){
			//なければ何もしない。
		}
	}
	/**
	 * ファイルコピー
	 */
	public void copy(String from,String to) throws FileNotFoundException,java.io.IOException{
		// The target is opened only after the source opens, so a missing source leaves the target
		// untouched; the nested finally blocks close both streams on any error.
		FileInputStream in = new FileInputStream(from);
		try{
			FileOutputStream out = new FileOutputStream(to);
			try{
				int c;
				// Copies one byte per read call until read returns -1.
				while((c=in.read())!=-1){
					out.write(c);
				}
			}finally{
				out.close();
			}
		}finally{
			in.close();
		}
	}

	/**
	 * バックアップを削除する。
	 */
	public void removeBackup(){
		File f = new File("resource/AOM.def.old");
		// The result of delete is not checked, and the log line is written either way.
		f.delete();
		ClientSys.println(ClientSys.DEBUG1,"remove backUp File:resource/AOM.def.old",null);
	}

	/* テスト */
	public static void main(String[] args){
		try{
			FcConfigServReader cr =new FcConfigServReader();
			FcConfigServInfo info = cr.read();
			if(info == null){
				System.out.println("Read = null");
			}else{
				System.out.println("[INFO]");
				System.out.println(info);
			}
		}catch(Exception e){
			System.out.println("[ERROR] "+e);
		}
	}
}
