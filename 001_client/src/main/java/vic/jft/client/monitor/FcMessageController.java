/*
 * Builds the request message for a screen action, sends it to registered observers and turns the
 * reply into screen updates. initMsg picks a concrete message from FcuMsgFactory, keyed by a
 * maintenance id when currId is an Integer and otherwise by the command string, and stores it in
 * currMsg. setMessage and setWindowMsg fill that message from screen input, send passes it to the
 * observers added by connect, and receive unpacks the reply into setInfo calls. Every step reads
 * the inherited command, currId and object fields, so initMsg must run before the setters, send or
 * receive for the same action.
 */
package vic.jft.client.monitor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmComLogListMsg;
import vic.jft.client.message.FcmFileListMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmFileMngListMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmFileMngStateListMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmLogListMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmOpeLogListMsg;
import vic.jft.client.message.FcmPartnerGrpMainteMsg;
import vic.jft.client.message.FcmPartnerListMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.message.FcmPurchaseMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.message.FcmStatusChangeMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.message.FcmUserGrpMainteMsg;
import vic.jft.client.message.FcmUserListMsg;
import vic.jft.client.message.FcmUserMainteMsg;
import vic.jft.client.message.info.FcmFileMngRequest;
import vic.jft.client.message.info.FcmLogRequest;
import vic.jft.client.repository.info.FcrFileKeyModel;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.repository.info.FcrPartnerGrpInfo;
import vic.jft.client.repository.info.FcrPartnerModel;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.repository.info.FcrUserGrpModel;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.repository.info.FcrUserWindowInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.util.FcuMsgFactory;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
 * <p>タイトル: 動的コントローラー</p>
 * <p>説明: 画面から呼ばれる制御ロジックです。</p>
 */
public abstract class FcMessageController extends FcActionBase
									   implements FcCtrl {

	/**
	 * 現在送信対象となっているMsgModel
	 */
	private FcmBaseMsg currMsg = null;

	/**
	 * 保守画面から呼び出された時のID
	 */
	protected int mainteId;

	//入力画面から返却されるObjectを変換する
	private FcMsgInputTranslator translator
			= new FcMsgInputTranslator();

	/**
	 * Static, so one port value is shared by every controller instance rather than held per
	 * screen.
	 */
	private static int portNo;

	/**
	 * 最初のボタン押下時の初期化
	 */
	public void initMsg( String command, Object currId ) {
		// The arguments are stored in inherited fields before dispatching, because the no-argument
		// initMsg and the later setMessage, setWindowMsg and receive read command and currId from
		// the fields instead of taking them as parameters.
		this.command = command;
		this.currId = currId;
		initMsg();
	}
	
	/**
	 * 最初のボタン押下時の初期化
	 */
	public void initMsg() {

		//保守系の場合
		if( currId != null && (currId instanceof Integer) ) {
			// mainteId is assigned only here. For an action without an Integer currId it keeps the
			// value from the last maintenance action, and setWindowMsg still switches on it.
			mainteId = ((Integer)currId).intValue();
			switch( mainteId ) {
				case PARTNER : // 相手先保守
					currMsg = FcuMsgFactory.getPartnerMainteMsg();
					break;
				case PARTNER_GRP : // 相手先グループ保守
					// For PARTNER_GRP the message type depends on the command. Three commands get
					// the group maintenance message and a fourth gets the group list message. Any
					// other command leaves currMsg as it was.
					if( "\u633f\u5165".equals( command ) ||
						"\u8ffd\u52a0".equals( command ) ||
						"\u66f4\u65b0".equals( command ) ) {
						currMsg = FcuMsgFactory.getPartnerGrpMainteMsg();
					} else if( "\u53c2\u7167".equals( command ) ) {
						currMsg = FcuMsgFactory.getPartnerGrpListMsg();
					}
					break;
				case FILE : // ファイル保守
					currMsg = FcuMsgFactory.getFileMainteMsg();
					break;
				case FILE_MNG : // ファイル管理保守
					currMsg = FcuMsgFactory.getFileMngMainteMsg();
					break;
				case USER : // ユーザー保守
					currMsg = FcuMsgFactory.getUserMainteMsg();
					break;
				case USER_MNG : // ユーザー一覧
					currMsg = FcuMsgFactory.getUserListMsg();
					break;
				case USER_GRP : // ユーザーグループ保守
					currMsg = FcuMsgFactory.getUserGrpMainteMsg();
					break;
				case SYSTEM : // システム保守
					currMsg = FcuMsgFactory.getSystemMainteMsg();
					break;
				case LICENSE : // 購入画面
					currMsg = FcuMsgFactory.getPurchaseMsg();
					break;
			}
		} else if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			// Without an Integer currId, the command string alone selects the message. The two
			// commands in the next branch share one message from getArrivalSrvcMsg and differ only
			// in the command set on it at the end.
			currMsg = FcuMsgFactory.getFileMngListMsg();
		} else if( "\u7740\u4fe1\u30b5\u30fc\u30d3\u30b9\u958b\u59cb".equals( command ) ||
				   "\u7740\u4fe1\u30b5\u30fc\u30d3\u30b9\u505c\u6b62".equals( command ) ) {
			currMsg = FcuMsgFactory.getArrivalSrvcMsg();
		} else if( "\u30af\u30ea\u30fc\u30f3\u30ca\u30c3\u30d7".equals( command ) ) {
			currMsg = FcuMsgFactory.getCleanupMsg();
		} else if( "\u901a\u4fe1\u4e2d\u65ad".equals( command ) ) {
			currMsg = FcuMsgFactory.getComDiscMsg();
		} else if( "\u30ea\u30c8\u30e9\u30a4\u30ad\u30e3\u30f3\u30bb\u30eb".equals( command ) ) {
			currMsg = FcuMsgFactory.getRetryCancelMsg();
		} else if( "\uff2a\uff2f\uff22\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command ) ) {
			currMsg = FcuMsgFactory.getJobStsChangeMsg();
		} else if( "\u518d\u9001\u533a\u5206\u5909\u66f4".equals( command ) ) {
			currMsg = FcuMsgFactory.getRetransChangeMsg();
		} else if( "\u901a\u4fe1\u30ed\u30b0\u7167\u4f1a".equals( command ) ) {
			currMsg = FcuMsgFactory.getComLogListMsg();
		} else if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u72b6\u6cc1\u7167\u4f1a".equals( command ) ) {
			currMsg = FcuMsgFactory.getFileMngStateListMsg();
		} else if( "\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u30ed\u30b0\u7167\u4f1a".equals( command ) ) {
			currMsg = FcuMsgFactory.getOpeLogListMsg();
		} else if( "\u76f8\u624b\u5148\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			currMsg = FcuMsgFactory.getPartnerListMsg();
		} else if( "\u30d5\u30a1\u30a4\u30eb\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			currMsg = FcuMsgFactory.getFileListMsg();
		} else if( "\u30ed\u30b0\u30a4\u30f3".equals( command ) ) {
			currMsg = FcuMsgFactory.getLoginMsg();
		} else if( "\u30e2\u30cb\u30bf\u30fc\u958b\u59cb".equals( command ) ) {
			currMsg = FcuMsgFactory.getMonitorStartMsg();
		} else if( FcmStatusChangeMsg.CM_FILESTS.equals( command ) ||
				   FcmStatusChangeMsg.CM_HOLDSTS.equals( command ) ) {
			// These two commands are matched through FcmStatusChangeMsg constants rather than
			// literals, and both get the same message type.
			currMsg = FcuMsgFactory.getStatusChangeMsg();
		}
		// The command is set on whichever message was chosen. When no branch matches, currMsg
		// still holds the message from an earlier call, and that message receives the new command.
		currMsg.setCommand( command );
	}

	/**
	 * メッセージのコマンドを再設定
	 */
	public void resetMsg() {
		// Lets a caller that changed the inherited command reuse the same message object without
		// choosing a new one through initMsg.
		currMsg.setCommand( command );
	}

	/**
	 * メッセージに値設定
	 */
	public void setMessage( Object info ) {

		// The command-string checks below run first, and the maintenance switch further down runs
		// afterwards. Each branch casts currMsg to the type initMsg chose for the same command, so
		// the two methods must stay in step or a ClassCastException follows.
		if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			FcmFileMngListMsg subMsg = (FcmFileMngListMsg)currMsg;
			subMsg.setPartnerName( (String)translator.trans(
					null, command, info ) );
		} else if( "\u901a\u4fe1\u4e2d\u65ad".equals( command ) ) {
			FcmComDiscMsg subMsg = (FcmComDiscMsg)currMsg;
			subMsg.setPartnerName( (String)translator.trans(
					null, command, info ) );
		} else if( "\u30ea\u30c8\u30e9\u30a4\u30ad\u30e3\u30f3\u30bb\u30eb".equals( command ) ) {
			FcmRetryCancelMsg subMsg = (FcmRetryCancelMsg)currMsg;
			// The selection arrives as a Vector and is stored as is, without going through the
			// translator as the partner-name branches above do.
			subMsg.setFileMngModels( (Vector)info );
		} else if( "\uff2a\uff2f\uff22\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command ) ) {
			FcmJobStsChangeMsg subMsg = (FcmJobStsChangeMsg)currMsg;
			subMsg.setFileMngModel( (FcrFileMngModel)translator.trans(
					null, command, info ) );
		} else if( "\u518d\u9001\u533a\u5206\u5909\u66f4".equals( command ) ) {
			FcmRetransChangeMsg subMsg = (FcmRetransChangeMsg)currMsg;
			subMsg.setFileMngModel( (FcrFileMngModel)translator.trans(
					null, command, info ) );
		} else if( "\u901a\u4fe1\u30ed\u30b0\u7167\u4f1a".equals( command ) ||
				   "\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u30ed\u30b0\u7167\u4f1a".equals( command ) ) {
			FcmLogListMsg subMsg = (FcmLogListMsg)currMsg;
			subMsg.setRequest( (FcmLogRequest)info );
		} else if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u72b6\u6cc1\u7167\u4f1a".equals( command ) ) {
			FcmFileMngStateListMsg subMsg = (FcmFileMngStateListMsg)currMsg;
			subMsg.setFileMngRequest( (FcmFileMngRequest)info );
		} else if( "\u30d5\u30a1\u30a4\u30eb\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command ) ||
				   "\u30db\u30fc\u30eb\u30c9\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command ) ||
				   "\uff2a\uff2f\uff22\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command) ) {
			FcmStatusChangeMsg subMsg = (FcmStatusChangeMsg)currMsg;
			// The key model is passed straight from the caller, so info must already be an
			// FcrFileMngKeyModel.
			subMsg.setFileMngKeyModel( (FcrFileMngKeyModel)info );
		}

		// The switch uses mainteId, which initMsg set from this same currId, so it relies on
		// initMsg having run for the current action.
		if( currId instanceof Integer ) {
			switch( mainteId ) {
				case PARTNER : // 相手先保守
					FcmPartnerMainteMsg subMsg = (FcmPartnerMainteMsg)currMsg;
					if( "\u53c2\u7167".equals( command ) ) {
						subMsg.setPartnerName( (String)translator.trans(
							currId, command, info ) );
					} else if( "\u524a\u9664".equals( command ) ) {
						subMsg.setPartnerGrpModels( (Vector)translator.trans(
							currId, command, info ) );
					} else if( "\u633f\u5165".equals( command ) ) {
						// For this command the group name comes from the translator. The inherited
						// object field is copied onto the message only when it holds an
						// FcrPartnerModel; otherwise the message keeps whatever partner model it
						// had.
						subMsg.setPartnerGrpName( (String)translator.trans(
							currId, command, info ) );
						if( object instanceof FcrPartnerModel ) {
							subMsg.setPartnerModel( (FcrPartnerModel)object );
						}
					}
					break;
				case PARTNER_GRP : // 相手先グループ保守
					// Here object is cast without a check, so this command needs the inherited
					// object field to hold an FcrPartnerModel. Its partner name, together with the
					// translated group name, forms the new FcrPartnerGrpInfo.
					if( "\u8ffd\u52a0".equals( command ) ) {
						(( FcmPartnerGrpMainteMsg)currMsg).setPartnerGrpModel( new FcrPartnerGrpInfo(
								(String)translator.trans(
										currId, command, info ),
								((FcrPartnerModel)object).getPartnerName() ) );
					} else if( "\u66f4\u65b0".equals( command ) ) {
						(( FcmPartnerGrpMainteMsg)currMsg).setOldPartnerGrpName( (String)translator.trans(
								currId, command, info ) );
					}
					break;
				case FILE : // ファイル保守
					FcmFileMainteMsg subMsg1 = ( FcmFileMainteMsg )currMsg;
					if( "\u53c2\u7167".equals( command ) ) {
						subMsg1.setFileKeyModel( (FcrFileKeyModel)
								translator.trans( currId, command, info ) );
					} else if( "\u524a\u9664".equals( command ) ) {
						subMsg1.setFileKeyModels( (Vector)translator.trans(
								currId, command, info ) );
					} else if( "\u633f\u5165".equals( command ) ) {
						// Unlike the other FILE commands, this one passes info straight to the
						// message with no translation.
						subMsg1.setFileModel( (FcrFileModel)info );
					}
					break;
				case FILE_MNG : // ファイル管理保守
					FcmFileMngMainteMsg subMsg3
							= ( FcmFileMngMainteMsg )currMsg;
					// Only two commands are handled for FILE_MNG here; the editing commands get
					// their Vector of models through setWindowMsg instead.
					if( "\u53c2\u7167".equals( command ) ) {
						subMsg3.setFileMngKeyModel( (FcrFileMngKeyModel)info );
					} else if( "\u524a\u9664".equals( command ) ) {
						subMsg3.setFileMngKeyModels( (Vector)info );
					}
					break;
				case USER : // ユーザー保守
					FcmUserMainteMsg subMsg4 = (FcmUserMainteMsg)currMsg;
					if( "\u53c2\u7167".equals( command ) ) {
						subMsg4.setUserID( (String)info );
					} else if( command.equals( "\u633f\u5165" ) ) {
						// Only the user model is taken from the window info here, while
						// setWindowMsg also copies the old password from the same wrapper.
						subMsg4.setUserModel(
							((FcrUserWindowInfo)info).getUserInfo() );
					} else if( "\u524a\u9664".equals( command ) ) {
						subMsg4.setUserModels( (Vector)info );
					}
					break;
				case USER_GRP : // ユーザーグループ保守
					FcmUserGrpMainteMsg subMsg7 = (FcmUserGrpMainteMsg)currMsg;
					if( "\u53c2\u7167".equals( command ) ) {
						subMsg7.setUserGrpName( (String)info );
					}
					break;
				default : break;
			}
		}
	}

	/**
	 * ウィンドウからのメッセージに値設定
	 */
	protected void setWindowMsg( Object info ) {

		// This command is checked before the maintenance switch and returns early. That keeps a
		// mainteId left over from an earlier maintenance action from also applying its case.
		if( "\u30ed\u30b0\u30a4\u30f3".equals( command ) ) {
			//ログインメッセージの変換
			FcmLoginMsg subMsg4 = (FcmLoginMsg)currMsg;
			subMsg4.setUserModel( (FcrUserModel)info );
			return;
		}

		switch( mainteId ) {
			case PARTNER : // 相手先保守
				FcmPartnerMainteMsg subMsg5 = (FcmPartnerMainteMsg)currMsg;
				subMsg5.setPartnerModel( (FcrPartnerModel)info );
				break;
			case PARTNER_GRP : // 相手先グループ保守
				//挿入、更新の場合
				if( "\u633f\u5165".equals( command ) ||
					"\u66f4\u65b0".equals( command ) ) {
					FcmPartnerGrpMainteMsg subMsg6
							= ( FcmPartnerGrpMainteMsg )currMsg;
					// The table is expected to hold a single entry, with the group name as key and
					// a Vector of partner names as value. Only the first key from keys() is used,
					// so an empty table makes nextElement throw NoSuchElementException.
					Hashtable hash = (Hashtable)info;
					String pgName = hash.keys().nextElement().toString();
					subMsg6.setPartnerGrpName( pgName );
					subMsg6.setPartnerNames( (Vector)hash.get( pgName ) );
				}
				break;
			case FILE : // ファイル保守
				FcmFileMainteMsg subMsg1 = (FcmFileMainteMsg)currMsg;
				subMsg1.setFileModel( (FcrFileModel)info );
				break;
			case FILE_MNG : // ファイル管理保守
				// Only these two commands carry a Vector of file management models from the
				// window; any other command leaves the message untouched.
				if( "\u633f\u5165".equals( command )
				  || "\u66f4\u65b0".equals( command ) ) {
					FcmFileMngMainteMsg subMsg3 = (FcmFileMngMainteMsg)currMsg;
					subMsg3.setFileMngModels( (Vector)info );
				}
				break;
			case USER : // ユーザー保守
				FcmUserMainteMsg subMsg4
						= ( FcmUserMainteMsg )currMsg;
				subMsg4.setUserModel(
					((FcrUserWindowInfo)info).getUserInfo() );
				subMsg4.setOldPassword(
					((FcrUserWindowInfo)info).getOldPassword() );
				break;
			case USER_GRP : // ユーザーグループ保守
				FcmUserGrpMainteMsg subMsg8
						= ( FcmUserGrpMainteMsg )currMsg;
				subMsg8.setUserGrpModel( (FcrUserGrpModel)info );
				break;
			case SYSTEM : // システム保守
				FcmSystemMainteMsg subMsg9
						= ( FcmSystemMainteMsg )currMsg;
				subMsg9.setSystemModel( (FcrSystemModel)info );
				break;
			case LICENSE : // 購入画面
				FcmPurchaseMsg subMsg7 = ( FcmPurchaseMsg )currMsg;
				// Only the license is taken from the purchase info; the rest of the window object
				// is not copied.
				subMsg7.setLicense(
					((FcrPurchaseInfo)info).getLicense() );
				break;
			default : break;
		}
	}

	/**
	 * 通信実行のために通信先と接続
	 * 
	 * @param observer 提供データを受け取るモニター
	 */
	protected void connect( Observer observer ) {
		// Registers the monitor that receives the message on send. With no observer registered,
		// send and throwCommand reach no one.
		addObserver( observer );
	}

	/**
	 * 通信処理の終了
	 */
	protected void disConnect() {
		// Removes every registered observer, so a later send needs a new connect first.
		deleteObservers();
	}

	/**
	 * 通信実行
	 */
	public void send() {
		// As with java.util.Observable, the changed flag must be set before notifyObservers or the
		// observers are not called. The whole message object is the notification argument.
		setChanged();
		notifyObservers( currMsg );
	}
	
	/**
	 * コマンドのみ送信
	 */
	protected void throwCommand( String command ) {
		setChanged();
		// Here observers receive a plain String rather than a message, so an observer must tell
		// the two argument types apart.
		notifyObservers( command );
	}
	
	public FcmBaseMsg getCurrMsg() {
		return currMsg;
	}

	/**
	 * 通信後に結果を受け取る。必要に応じ、画面に表示。
	 * 画面の更新はsetInfo（親のメソッド）を呼び出す
	 */
	public void receive( FcmBaseMsg msg ) {

		ClientSys.println( ClientSys.DEBUG1,
				"Message received. " + command + " : " + currId, this);

		// The message type is tested before the command. Log service and file management change
		// messages are therefore handled the same way whatever command this controller last
		// prepared.
		if( msg instanceof FcmLogSrvcMsg ) {
			setInfo( ((FcmLogSrvcMsg)msg).getLogSrvcInfo() );
			
		} else if( msg instanceof FcmFileMngChangedMsg ) {
			Enumeration en = ((FcmFileMngChangedMsg)msg)
											.getFileMngModels().elements();
			// Each model in the change message goes to setInfo separately, so the screen gets one
			// update per changed entry rather than the whole list.
			while( en.hasMoreElements() ) {
				setInfo( en.nextElement() );
			}

		} else if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			//ファイル管理情報一覧。ソートを行う。
			NameSortTreeNode root = ( NameSortTreeNode )
				(( FcmFileMngListMsg )msg).getFileMngList();
			((NameSortTreeNode)root.getChildAt(0)).sorting();
			((NameSortTreeNode)root.getChildAt(1)).sorting();
			// The root must have at least two children. Each of those two is sorted on its own,
			// the root's own order is left alone, and then the whole tree goes to the screen.
			setInfo( root );
			
		} else if( "\u76f8\u624b\u5148\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			// 相手先情報一覧。ソートを行う。
			NameSortTreeNode root = ( NameSortTreeNode )
					(( FcmPartnerListMsg )msg).getPartnerList();
			// Here the root itself is sorted, not its first two children as in the file list
			// branches.
			root.sorting();
			setInfo( root );
			
		} else if( "\u30d5\u30a1\u30a4\u30eb\u60c5\u5831\u4e00\u89a7".equals( command ) ) {
			//ファイルリスト一覧。ソートを行う。
			NameSortTreeNode root = ( NameSortTreeNode )
					(( FcmFileListMsg )msg).getFileList();
			((NameSortTreeNode)root.getChildAt(0)).sorting();
			((NameSortTreeNode)root.getChildAt(1)).sorting();
			setInfo( root );
			
		} else if( "\u30d5\u30a1\u30a4\u30eb\u7ba1\u7406\u60c5\u5831\u72b6\u6cc1\u7167\u4f1a".equals( command ) ) {
			setInfo( ( ( FcmFileMngStateListMsg )msg ).getFileMngModels() );
			
		} else if( "\u901a\u4fe1\u30ed\u30b0\u7167\u4f1a".equals( command ) ) {
			setInfo( ( ( FcmComLogListMsg )msg ).getLogList() );
			
		} else if( "\u30aa\u30da\u30ec\u30fc\u30b7\u30e7\u30f3\u30ed\u30b0\u7167\u4f1a".equals( command ) ) {
			setInfo( ( ( FcmOpeLogListMsg )msg ).getLogList() );
			
		} else if( "\u30af\u30ea\u30fc\u30f3\u30ca\u30c3\u30d7".equals( command ) ) {
			// The reply carries nothing to show for this command, so setInfo is called with null.
			setInfo( null );
			
		} else if( "\u30ed\u30b0\u30a4\u30f3".equals( command ) ) {
			// The user model and then the group model reach the screen as two separate setInfo
			// calls, in that order. The arrival service flag and the purchase info go to static
			// FcUserMng state instead.
			setInfo( ( ( FcmLoginMsg )msg ).getUserModel() );
			setInfo( ( ( FcmLoginMsg )msg ).getUserGrpModel() );
			//着信サービスステータスをセット
			FcUserMng.setArrivalSrvc(
					( ( FcmLoginMsg )msg ).isArrivalSrvcStarted() );
			//ライセンスをセット
			FcUserMng.setPurchaseInfo(
					( ( FcmLoginMsg )msg ).getPurchaseInfo() );

		} else if( "\u7740\u4fe1\u30b5\u30fc\u30d3\u30b9\u958b\u59cb".equals( command )
				|| "\u7740\u4fe1\u30b5\u30fc\u30d3\u30b9\u505c\u6b62".equals( command ) ) {
			//着信サービス開始・停止の場合
			setInfo( null );

		} else if( "\u30e2\u30cb\u30bf\u30fc\u958b\u59cb".equals( command ) ) {
			//モニター開始の場合はシステム情報を静的情報に格納
			if( msg instanceof FcmSystemMainteMsg ) {
				// This command makes no setInfo call. A system model reply is only stored in
				// FcUserMng, and any other reply type is ignored.
				FcUserMng.setSystemModel( ( ( FcmSystemMainteMsg )msg )
											.getSystemModel() );
				ClientSys.println(
						ClientSys.DEBUG1, "Set System Info for static." , this);
			}

		} else {
			// リトライキャンセル、ＪＯＢステータス変更の後も保守系の処理へ進む
			if( "\u30ea\u30c8\u30e9\u30a4\u30ad\u30e3\u30f3\u30bb\u30eb".equals( command ) ) {
				// These two commands pass their own result to setInfo and then still continue into
				// the maintenance switch below when currId is an Integer.
				setInfo( ( ( FcmRetryCancelMsg )msg ).getFileMngModels() );
			} else if( "\uff2a\uff2f\uff22\u30b9\u30c6\u30fc\u30bf\u30b9\u5909\u66f4".equals( command ) ) {
				setInfo( ( ( FcmJobStsChangeMsg )msg ).getFileMngModel() );
			}

			if( currId instanceof Integer ) {
				// This switch reads currId directly rather than mainteId; the two agree only when
				// initMsg ran with this currId.
				switch( ( ( Integer )currId ).intValue() ) {

					case PARTNER : // 相手先保守
						setInfo( ( ( FcmPartnerMainteMsg )msg ).getPartnerModel() );
						break;
					case PARTNER_GRP : // 相手先グループ保守
						// Rebuilds the one-entry table of group name to partner names, the same
						// shape setWindowMsg takes apart, so the screen gets back what it sent.
						Hashtable hash = new Hashtable();
						hash.put( ( ( FcmPartnerGrpMainteMsg )msg ).getPartnerGrpName(),
								  ( ( FcmPartnerGrpMainteMsg )msg ).getPartnerNames() );
						setInfo( hash );
						break;
					case FILE : // ファイル保守
						setInfo( ( ( FcmFileMainteMsg )msg ).getFileModel() );
						break;
					case FILE_MNG : // ファイル管理保守
						setInfo( ( ( FcmFileMngMainteMsg )msg ).getFileMngModels() );
						break;
					case USER : // ユーザー保守
						// One command returns a list of user models and every other command
						// returns a single model, so the type passed to setInfo varies with the
						// command.
						if( "\u524a\u9664".equals( command ) ) {
							setInfo( ( ( FcmUserMainteMsg )msg ).getUserModels() );
						} else {
							setInfo( ( ( FcmUserMainteMsg )msg ).getUserModel() );
						}
						break;
					case USER_MNG : // ユーザー一覧
						setInfo( ( ( FcmUserListMsg )msg ).getUserModels() );
						break;
					case USER_GRP : // ユーザーグループ保守
						setInfo( ( ( FcmUserGrpMainteMsg )msg ).getUserGrpModel() );
						break;
					case SYSTEM : // システム保守
						// The updated system model goes both to the screen and to static FcUserMng
						// state, the same store the monitor start reply fills.
						setInfo( ( ( FcmSystemMainteMsg )msg ).getSystemModel() );
						//更新したデータを静的情報に格納
						FcUserMng.setSystemModel(
								( ( FcmSystemMainteMsg )msg ).getSystemModel() );
						ClientSys.println(
								ClientSys.DEBUG1, "Set System Info for static." , this);
						break;
					case LICENSE : // 購入画面
						setInfo( ( ( FcmPurchaseMsg )msg ).getPurchaseInfo() );
						break;
				}
			}
		}
	}

	/**
	 * ポートNo。設定
	 */
	public static void setPort( int port ) {
		// Only the static field is touched, so this can be called before any controller exists and
		// affects all of them at once.
		portNo = port;
	}

	/**
	 * エラー時、画面に通知
	 */
	public abstract void error(String msg);

	/**
	 * init, getInfo and reset do nothing here, and getInfo returns null unless a subclass
	 * overrides it.
	 */
	@Override
	public void init( Object info ){}

	@Override
	public Object getInfo(){
		return null;
	}

	@Override
	public void reset(){}

}
