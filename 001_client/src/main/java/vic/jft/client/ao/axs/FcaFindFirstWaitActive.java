/*
 * Selects one waiting-for-active file management record whose partner is not in the exclusion list
 * and may transmit under the network limits, preferring the oldest act date-time. executeFileMng
 * judges the current record, held in the inherited fileMngInfo and checker fields. Each qualifying
 * record replaces the kept one only if its date-time is earlier. getFirstModel returns the kept
 * record, so it is meaningful only after the records have passed through executeFileMng, and
 * nothing here resets the kept state between searches.
 */
package vic.jft.client.ao.axs;

import java.util.Vector;

import vic.jft.client.ao.mng.FcaNetActiveList;
import vic.jft.client.repository.info.FcrFileMngModel;

/***************************************************
 * 次の通信対象のファイル運用情報レコードを取得する。
 * <DL>
 * <DT><B>次の通信対象とは?</B></DT>
 * <DD>除外リストに含まれないパートナで、かつ通信制限に従って
 * 通信可能なパートナの、「通信待ち」状態の
 * ファイル運用情報レコードを対象とする。</DD>
 * <DD>上記に該当するレコードが複数ある場合は、通信
 * 日時が古いものから優先して選択する。</DD>
 * </DL>
 ***************************************************/
public class FcaFindFirstWaitActive extends FcaFileMngRepeater {
	private String		aoname     = null;
	/**
	 * Earliest act date-time kept so far, or null until a qualifying record is seen; compared as
	 * strings, so the order is lexical.
	 */
	private String		actDateTime = null;
	private Vector 				partnerList;
	private FcaNetActiveList 	netActList;
	private FcrFileMngModel		searchModel		= null;
	
    /*
     * 
     **********************************************************************
     * public constructors
     **********************************************************************
     */
    /** 
     * 
     * @param    partnerList 除外するパートナリスト
     * @param    netActList 通信制限リスト
     * @param    aoname AO名
     */
    public FcaFindFirstWaitActive(Vector partnerList,FcaNetActiveList netActList,String aoname) {
		this.partnerList = partnerList;
		this.netActList  = netActList;
		this.aoname      = aoname;
    }

    /*
    *
    **********************************************************************
    * protected methods
    **********************************************************************
    */

    /** 
     * レコード毎の処理.<br>通信対象の可否判定を行う
     * 
     * @return 通信対象であれば true
     */
    @Override
    protected boolean executeFileMng() {
    	
		// パートナ除外リストに含まれていればスキップ
    	String partnerName = fileMngInfo.getPartnerName();
		// An empty exclusion list lets every partner through to the network-limit check.
		if (!partnerList.isEmpty()) {
			if (partnerList.contains(partnerName)) {
	    	    return false;
			}
		}
		// 通信制限により通信できなければスキップ
		if (!netActList.canTransmit(partnerName,aoname)) {
		    return false;
		}
		// 通信待ち　以外はスキップ
		if (!checker.isWaitActive()) {
		    return false;
		}

		
		// 最も前の通信データを取得
		if(actDateTime==null) {
			// If this first record has a null date-time, actDateTime stays null and the next
			// qualifying record takes its place.
			actDateTime	= fileMngInfo.getActDateTime();
			searchModel	= fileMngInfo;
		} else {
		    // Only a strictly earlier value wins, so on a tie the record seen first is kept; for
		    // example kept "120" against new "115" gives a positive compareTo and the new record
		    // is kept.
		    if (fileMngInfo.getActDateTime() != null && actDateTime.compareTo(fileMngInfo.getActDateTime()) > 0) {
		    	actDateTime  = fileMngInfo.getActDateTime();
				searchModel = fileMngInfo;
		    }
		}   
		// True means the record qualified, even when it did not become the kept record.
		return true;
    }

    /*
    *
    **********************************************************************
    * New methods
    **********************************************************************
    */

    /** 
     * 検索した結果の FcrFileMngModelを取得  
     * 
     * @return         FcrFileMngModel  
     */
    public FcrFileMngModel getFirstModel() {
		if (searchModel==null) {
			return null;
		}
		return searchModel;
    }
}
