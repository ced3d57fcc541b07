/*
 * Interactive console client for an AOM server. It asks the local agent for the registered servers
 * and lets the user pick one by number. It then connects to that server and loops, reading
 * commands given as names or numbers 1–14, forwarding each as a remote call and printing the
 * result. A shared three-slot array carries each call's arguments. The fields sysp and aops hold
 * the last results of getAOMProperty and getAOProperty, and the setAOMProperty and setAOProperty
 * menus edit those objects in place, so the matching get command must run first. End of input
 * closes the session, and any call failure ends it with a stack trace.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * AOMServerに対話式にアクセスするサンプル.
 * java AOMServerDebug_UN でテスト
 *
 */
public class AOMServerDebug_UN
{
	/**
	 * Last server property fetched by command 5; editSYSProperty and getAOProperty read and change
	 * it in place, and command 6 sends it back.
	 */
	private SYSProperty sysp;
	/**
	 * Last dynamic properties fetched by command 7; editAOProperties changes them in place for
	 * command 8.
	 */
	private AOProperties aops;

	/** ヘルプの一覧 */
	private String[] helpinfo = 
	{
		"  "+FrRes.getString("sys","HLP_AOM_DEBUG_TITLE"),
		"   1:listAO            - "+FrRes.getString("sys","HLP_CONT_LISTAO"),
		"   2:startAO           - "+FrRes.getString("sys","HLP_CONT_STARTAO"),
		"   3:stopAO            - "+FrRes.getString("sys","HLP_CONT_STOPAO"),
		"   4:destroyAO         - "+FrRes.getString("sys","HLP_CONT_DESTROYAO"),
		"   5:getAOMProperty    - "+FrRes.getString("sys","OUT_GET_AOM_PROPERTY"),
		"   6:setAOMProperty    - "+FrRes.getString("sys","OUT_SET_AOM_PROPERTY"),
		"   7:getAOProperty     - "+FrRes.getString("sys","OUT_GET_DYN_AOM_PROPERTY"),
		"   8:setAOProperty     - "+FrRes.getString("sys","OUT_SET_DYN_AOM_PROPERTY"),
		"   9:listAOGroups      - "+FrRes.getString("sys","HLP_AOM_SERVER_LISTAOGROUPS"),
		"  10:listAOMContainers - "+FrRes.getString("sys","HLP_AOM_SERVER_LISTC"),
		"  11:start\t            - "+FrRes.getString("sys","HLP_AOM_SERVER_START"),
		"  12:stop              - "+FrRes.getString("sys","HLP_AOM_SERVER_STOP"),
		"  13:quit              - "+FrRes.getString("sys","HLP_QUIT"),
		"  14:help              - "+FrRes.getString("sys","HLP_HELP")
	};

	/**
	 * コンストラクタ.
	 * @param ach AOMServer一覧を取得するエージェントへのコネクション
	 * @param in コンソール
	 */
	AOMServerDebug_UN(AOMChannel ach, BufferedReader in)
	{
		String cmd;               // 入力コマンド
		AOMAOInfo[] infos; // AO情報
		AOMChannel ch = null;
		AOMInetAddress add = null;
		// The same slots are reused for every call; each command sets only the slots it needs, and
		// the other slots keep whatever earlier commands put there.
		Object[] para = new Object[3];
		// Repeats only when connecting to the chosen server fails, so the user can pick again;
		// once connected, the inner loop ends the session by returning or exiting the process.
		while (true)
		{
			try
			{
				// Blocks until a valid server number is entered; the chosen property is then
				// passed to the agent to look up that server's address.
				para[0] = selectServerProperty(ach, in);
				try
				{
					add = (AOMInetAddress)ach.call("getAOMServerAddress", para);
					ch = new AOMChannel(add, "UN");
				}
				catch (Exception e)
				{
					System.err.println(FrRes.getString("sys","OUT_NOT_CONNECT_AOM_SERVER")); continue;
				}
				// The agent channel is closed once the server channel is open, because after this
				// point the outer loop is never re-entered.
				ach.close();

				while (true)
				{
					cmd = null;
					System.out.print("cmd: ");
					// A failed read is handled like end of input.
					try { cmd = in.readLine(); } catch (Exception e) { cmd = null; }
					// Null (end of input) closes the connection and ends the session.
					if(cmd == null) { ch.close(); return; }
			
					/** 動作対象となるAOのインストール情報の取得 */
					if (cmd.equals("listAO") || cmd.equals("1"))
					{
						cmd = "listAO";
						para[0] = getAOInfo(in,true);
						infos = (AOMAOInfo[])ch.call(cmd, para);
						if (infos != null)
						{
							for (int i=0;i<infos.length;i++)
							{
								System.out.println(infos[i]);
							}
						}
					}
					/** 動作対象のAOを起動する */
					else if (cmd.equals("startAO") || cmd.equals("2"))
					{
						cmd = "startAO";
						para[0] = getAOInfo(in,true);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					}
					/** 動作対象のAOを終了する */
					else if (cmd.equals("stopAO") || cmd.equals("3"))
					{
						cmd = "stopAO";
						para[0] = getAOInfo(in,true);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					}
					/** 動作対象のAOを削除する */
					else if (cmd.equals("destroyAO") || cmd.equals("4"))
					{
						cmd = "destroyAO";
						para[0] = getAOInfo(in,true);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					}
					/**　AOMServerAプロパティの取得 */
					else if (cmd.equals("getAOMProperty") || cmd.equals("5"))
					{
						cmd = "getAOMProperty";
						// Kept in sysp so that setAOMProperty can edit it and send it back.
						sysp = (SYSProperty)ch.call(cmd, null);
						AOProperty[] aop = sysp.getAOProperties();
						for (int i=0;i<aop.length;i++) 
						{
							System.out.print("["+(i+1)+"]");
							System.out.print(aop[i].getName()+",");
							System.out.print(aop[i].getProperty("AOGroup")+",");
							System.out.println(aop[i].getProperty("ContainerNo"));
						}
					} 
					/**　AOMServerAプロパティの変更 */
					else if (cmd.equals("setAOMProperty") || cmd.equals("6"))
					{
						cmd = "setAOMProperty";
						// Menu options 1–3 use sysp from an earlier getAOMProperty; the value
						// returned by the call is not used.
						para[0] = editSYSProperty(in);
						SYSProperty property = (SYSProperty)ch.call(cmd, para);
					}
					/**　動的なAOプロパティの取得 */
					else if (cmd.equals("getAOProperty") || cmd.equals("7"))
					{
						cmd = "getAOProperty";
						para[0] = getAOInfo(in,false);
						// Kept in aops for later editing by setAOProperty.
						aops = (AOProperties)ch.call(cmd, para);
						AOMProperty[] aomp = aops.getAOMProperties();
						for (int i=0;i<aomp.length;i++)
						{
							System.out.println("["+(i+1)+"]"+aomp[i]);
						}
					} 
					/**　動的なAOプロパティの変更 */
					else if (cmd.equals("setAOProperty") || cmd.equals("8"))
					{
						cmd = "setAOProperty";
						// Only the AO name is prompted for here; the edits are made on aops from
						// the last getAOProperty.
						para[0] = getAOInfo(in,false);
						para[1] = editAOProperties(in);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					} 
					/**　AOGroupのリストを取得 */
					else if (cmd.equals("listAOGroups") || cmd.equals("9"))
					{
						cmd = "listAOGroups";
						String[] infos2 = (String[])ch.call(cmd, null);
						for(int i=0; i<infos2.length; i++)
						{
							System.out.println(infos2[i]);
						}
					} 
					/**　AOMContainer情報リストを取得 */
					else if (cmd.equals("listAOMContainers") || cmd.equals("10"))
					{
						cmd = "listAOMContainers";
						AOMContainerInfo[] infos2 = 
							(AOMContainerInfo[])ch.call(cmd, null);
						for(int i=0; i<infos2.length; i++)
						{
							System.out.println(infos2[i]);
						}
					} 
					/**　AOMServerの起動 */
					else if (cmd.equals("start") || cmd.equals("11"))
					{
						cmd = "start";
						para[0] = getAOMContainerInfo(in);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					}
					/**　AOMServerの終了 */
					else if (cmd.equals("stop") || cmd.equals("12"))
					{
						cmd = "stop";
						para[0] = getAOMContainerInfo(in);
						// The second argument is "normal", "force" or "destroy", as chosen in
						// getMode.
						para[1] = getMode(in);
						infos = (AOMAOInfo[])ch.call(cmd, para);
					}
					/** 終了 */
					else if (cmd.equals("quit") || cmd.equals("13") 
						|| cmd.equals("exit") || cmd.equals("q"))
					{
						ch.close();
						// Quit ends the whole JVM rather than returning from the constructor.
						System.exit(0);
					}
					/** ヘルプ */
					else if (cmd.equals("help") || cmd.equals("14"))
					{
						for (int i=0; i<helpinfo.length;i++)
						{
							System.out.println(helpinfo[i]);
						}
					}
					else {
						System.out.print(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
					}
				}
			}
			catch (Exception e)
			{
				// ch is still null if the failure came before any connection; the nested catch
				// absorbs the resulting exception.
				try { ch.close(); } catch (Exception ee) {}
				System.out.println(FrRes.getString("sys","OUT_DEBUG_SERVER_IS_SHUTDOWN"));
				e.printStackTrace();
				return;
			}
		}
	}

	/** SYSProperty の編集 */
	private SYSProperty editSYSProperty(BufferedReader in) {
		// Menu loop over sysp. Option 1 adds an AOProperty built by editAOProperty, 2 lists each
		// name, group and container number, 3 removes one chosen by name, and 4 returns the edited
		// sysp. Blank input, other input or a read error re-prompts.
		String ps=null;
		
		while(true) {

			System.out.print(FrRes.getString("sys","CMD_AOM_DEBUG_ALD"));

			String cmd;

			try { cmd = in.readLine(); } catch (Exception e) { continue; }
			if(cmd.equals("")) {continue;}
			if(cmd.equals("1")) {
				// AOPropertyの追加
				AOProperty ap = editAOProperty(in);
				sysp.addAOProperty(ap);
			} else if(cmd.equals("2")) {
				// AOPropertyの表示
				AOProperty[] aop = sysp.getAOProperties();
				for (int i=0;i<aop.length;i++) {
					System.out.print("["+(i+1)+"]");
					System.out.print(aop[i].getName()+",");
					System.out.print(aop[i].getProperty("AOGroup")+",");
					System.out.println(aop[i].getProperty("ContainerNo"));
				}
			} else if(cmd.equals("3")) {
				// AOPropertyの削除
				AOProperty ap = getAOProperty(in);
				sysp.removeAOProperty(ap);
			} else if(cmd.equals("4")) {
				// 終了 Property を返す
				return sysp;
			}
		}
	}

	/**
	 * Keeps asking for an AO name until sysp holds a property with that name, then returns it. End
	 * of input exits the process, and any exception prints a message and re-prompts.
	 */
	private AOProperty getAOProperty(BufferedReader in) {
		String ps;
		AOProperty ap;

		while(true) {
			System.out.print("AOName:");
			try {
				ps = in.readLine();
				if (ps == null) System.exit(0);
				ap = sysp.getAOProperty(ps);
				if(ap == null)  {
					System.out.println("Not Exist specified AOName");
					continue;
				}
				break;
			} catch (Exception e) {
				System.out.println("Specify AOName:"+e);
			}
		}
		return ap;
	}

		
	/**
	 * Builds a new AOProperty from three prompted values plus fixed defaults: class AO_XY,
	 * priority 3, and auto and restart flags set to true. Each entry is a definition string of the
	 * form name(Type,...) = value, handed to AOMProperty. Any exception restarts from the AOName
	 * prompt and discards what was already entered.
	 */
	private AOProperty editAOProperty(BufferedReader in) {
		String ps,s;
		AOProperty ap;
		AOMProperty aom; 

		while(true) {
			System.out.print("AOName:");
			try {
				ps = in.readLine();
				if (ps == null) System.exit(0);
				ap = new AOProperty(ps);
				// For the name "A1" this builds "AOName[false,] = A1", which carries the bracketed
				// flags.
				s = "AOName[false,] = "+ps;
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);
			} catch (Exception e) {
				System.out.println("AOName Exception");
				continue;
			}

			System.out.print("ContainerNo:");
			try {
				ps = in.readLine();
				s = "ContainerNo(Number,,,) = "+ps;
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);
			} catch (Exception e) {
				System.out.println("ContainerNo Exception");
				continue;
			}

			System.out.print("AOGroup:");
			try {
				ps = in.readLine();
				s = "AOGroup = "+ps;
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);
			} catch (Exception e) {
				System.out.println("AOGroup Exception");
				continue;
			}

			try {
				s = "AOClassName = AO_XY";
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);

				s = "Priority(Number,,,) = 3";
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);
				
				s = "AutoFlag(Boolean,,,) = true";
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);

				s = "RestartFlag(Boolean,,,) = true";
				aom = new AOMProperty(s);
				ap.addAOMProperty(aom);

				return ap;
			} catch (Exception e) {
				System.out.println("Else Exception");
				continue;
			}
		}
	}

	
	/** AOProperties の編集 */
	private AOProperties editAOProperties(BufferedReader in) {
		// Menu loop over aops. Option 1 adds a property parsed from a definition line, 2 lists all
		// properties, 3 sets one value by name, and 4 returns aops. Other input re-prompts.
		String cmd,ps=null;
	loop:
		while(true) {

			System.out.print(FrRes.getString("sys","CMD_AOM_DEBUG_CHG"));

			try { cmd = in.readLine(); } catch (Exception e) { continue; }
			if(cmd.equals("")) {continue;}
			if(cmd.equals("1")) {
				// 新しい AOM Property の追加
				AOMProperty ap = new AOMProperty();
				while(true) {
					System.out.print("name(Type,Max,Min,Comment)[upd,hidden]");
					System.out.println(" = Value");

					System.out.print(FrRes.getString("sys","CMD_AOM_PROPERTY"));

					try { ps = in.readLine(); } catch (Exception e) { continue; }
					if (ps == null) System.exit(0);
					// A negative parse result means the line did not fit the format, so the prompt
					// repeats.
					if(ap.parse(ps)>=0) { break; }

					System.out.println(FrRes.getString("sys","OUT_FORMAT_ERR"));
				}
				aops.addAOMProperty(ap);
			} else if(cmd.equals("2")) {
				// AOM Property の表示
				AOMProperty[] aomp = aops.getAOMProperties();
				for (int i=0;i<aomp.length;i++) {
					System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
				}
			} else if(cmd.equals("3")) {
				// AOM Property 値の編集
				String PN=null,PV=null;
				while(true) {

					System.out.print(FrRes.getString("sys","CMD_AOM_PROPERTY_NAME")); 

					try { PN = in.readLine(); } catch (Exception e) { continue; }
					if (PN == null) System.exit(0);
					
					// An unknown name prompts for the name again.
					AOMProperty aomp = aops.getAOMProperty(PN);
					if(aomp==null) {
						System.out.println(FrRes.getString("sys","OUT_NOT_FOUND"));
						continue;
					}

					System.out.print(FrRes.getString("sys","CMD_PROPETY")); 

					try { PV = in.readLine(); } catch (Exception e) { continue; }

					try {
						// A rejected value prints an error and restarts from the name prompt, not
						// just the value prompt.
						aomp.setProperty(PV);
						break;
					} catch (Exception e) {
						System.out.println(FrRes.getString("sys","OUT_BAD_VALUE"));
					}
				}
			} else if(cmd.equals("4")) {
				// 終了 Property を返す
				return aops;
			}
		}
	}

	/** CMDからAOMAOInfo情報を読みこむ */
	private AOMAOInfo getAOInfo(BufferedReader in, boolean both)
	{
		// The group is asked for only when both is true; a swallowed read error leaves a field as
		// the empty string.
		String grp="";
		String aon="";
		try 
		{
			if (both)
			{
				System.out.print(FrRes.getString("sys","CMD_AO_GRP_NAME"));
				grp = in.readLine();
			}
			System.out.print(FrRes.getString("sys","CMD_AO_NAME"));
			aon = in.readLine();
		}
		catch (Exception e) {}

		// Four cases. Both fields empty gives a no-argument info. A name, with or without a group,
		// gives AOMAOInfo(name), so any group is dropped. A group alone gives AOMAOInfo(group,
		// ""); for example, group "G1" with an empty name yields AOMAOInfo("G1", "").
		if (grp.equals("") && aon.equals(""))
		{ return new AOMAOInfo(); }
		
		else if (grp.equals("") && !aon.equals(""))
		{ return new AOMAOInfo(aon); }
		
		else if (!grp.equals("") && aon.equals(""))
		{ return new AOMAOInfo(grp, ""); }

		else { return new AOMAOInfo(aon); }
	}

	/** CMDからAOMContainerInfo情報を読みこむ */
	private AOMContainerInfo getAOMContainerInfo(BufferedReader in) 
	{
		String number = null;
		// Non-numeric input leaves no at 0, so entering "abc" selects container 0.
		int no = 0;
		try 
		{
			System.out.print(FrRes.getString("sys","OUT_AOM_CONT_NO"));
			number = in.readLine();
			no = Integer.valueOf(number).intValue();
		}
		catch (Exception e) {}
		return new AOMContainerInfo(no);
	}

	/** CMDからstopAOMServerの終了形態を読み込む*/
	private String getMode(BufferedReader in)
	{
		// Choices 1, 2 and 3 map to normal, force and destroy, and other input re-prompts. At end
		// of input the null line throws inside the loop, and null is returned.
		String mode = null;
		try 
		{
			while (true) 
			{
				System.out.print(FrRes.getString("sys","CMD_AO_STOP_TYPE"));
				mode = in.readLine();
					
				if (mode.equals("1")) 
				{
					mode="normal";
					break;
				}
				else if (mode.equals("2"))
				{
					mode="force";
					break;
				}
				else if (mode.equals("3"))
				{
					mode="destroy";
					break;
				}
			}
		}
		catch (Exception e) {}
		return mode;
	}

	/**  AOMServer Propertyの選択 */
	AOMServerProperty selectServerProperty(AOMChannel ch, BufferedReader in) throws Exception
	{
		// Positions are 1-based and match the numbers printed by getServers; with three servers,
		// input "2" returns sps[1]. Blank, non-numeric or out-of-range input re-prompts, and end
		// of input closes the agent channel and exits with status 0.
		String inp=null;
		AOMServerProperty[] sps = getServers(ch);

		while(true) {
			inp = null;
			System.out.println(FrRes.getString("sys","CMD_SELECT_AOM_SERVER"));
			try { inp = in.readLine(); } catch (Exception e) { continue; }
			if (inp == null) { ch.close(); System.exit(0); }
			if (inp.equals("")) {continue;}

			int pos;
			try { pos = Integer.parseInt(inp); } catch (Exception e) {continue;}
			if (pos > sps.length) {continue;}
			if (pos <= 0) {continue;}

			return sps[pos-1];
		}
	}
	
	/** サーバを列挙 */
	AOMServerProperty[] getServers(AOMChannel ch) throws Exception
	{
		// Asks the agent for all registered servers, keeps only those of the normal type and
		// prints each with a 1-based number. j ends one above the kept count: with four servers of
		// which two are normal, it prints [1] and [2] and returns two. If no registry is returned
		// or no normal server is found, the process exits with status 9.
		AOMServerProperty[] sp=null;
		AOMServerProperty[] ret = null;
		AOMRootProperty rp = null;
		Vector v = new Vector();
		int j = 1;
		
		try { rp = (AOMRootProperty)ch.call("getAOMServers", null);
			if (rp == null)	
			{
				System.out.println(FrRes.getString("sys","OUT_NOT_REG"));
				ch.close();
				System.exit(9);
			}
		} catch (Exception e) 
		{ throw e; }

		sp = rp.getAOMServerProperties();
		for (int i=0; i<sp.length;i++) 
		{
			if(sp[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER) 
			{
				System.out.println("["+j+"]"+sp[i]);
				v.addElement(sp[i]);
				j++;
			}
		}
		if(j==1) 
		{
			try 
			{
				System.out.println(FrRes.getString("sys","OUT_NOT_REG"));
				ch.close(); 
				System.exit(9);
			}
			catch (Exception e ) {}
		}
		ret = new AOMServerProperty[j-1];
		v.copyInto(ret);
		
		return ret;
	}
	/**
	 * Connects to the agent on the local host at the normal agent port, and exits with status 0 if
	 * that fails. The constructor then runs the whole session on this thread.
	 */
	public static void main(String[] args)
	{
		AOMChannel ch = null;
		System.out.println("---- AOM Server Debug UN Tool ----- ");
		BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
		
		try 
		{
			ch = new AOMChannel 
				(new AOMInetAddress(
					AOMInetAddress.getLocalHost(), 
					AOM.AOM_NORMAL_AGENT_PORT), 
					"N_AGENT"); 
		} 
		catch (Exception e) 
		{
			System.err.println("Not connect to AOM Server Container.");
			System.err.println("Exception:"+e);
			System.exit(0);
		}
		new AOMServerDebug_UN(ch,din); 
	}
}
