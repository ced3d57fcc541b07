/*
 * Turns the partner CSV file into partner-registration messages, one data line per editMessage()
 * call. The reader must be supplied through setBufferedReader() before the first call. Each call
 * skips lines starting with "#" and blank lines, then parses the next line into a partner model,
 * checking its fields in a fixed order. It returns an insert-command message, with the force flag
 * when that option was chosen, and returns null at end of file. The line counter, hex flag and
 * encoding are fields, so they carry over from one call to the next.
 */
package vic.jft.client.command.edit;

import java.io.BufferedReader;
import java.util.NoSuchElementException;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccEncode;
import vic.jft.client.command.arg.FccForce;
import vic.jft.client.command.arg.FccHex;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.Code;

/**
 *  相手先登録時のコマンド編集処理を行う。
 */
public class FccPartnerRegister extends FccMsgEditor {

	/**
	 * Shared across calls, so each call continues where the previous one stopped reading.
	 */
	private BufferedReader br = null;
	/**
	 * Counts every line read, including skipped comment and blank lines and the final null read.
	 * Error messages report it as the line number.
	 */
	private int lcnt = 0;
	/**
	 * Once set, these two fields are never reset, so an option seen on one call also applies to
	 * later calls on the same editor.
	 */
	private boolean hexflg = false;	// 16進数指定フラグ
	private String encode = "Cp037";	// エンコード種類
	
	public static String SJIS = "SJIS";

	public FccPartnerRegister(FccParameter parameter) {
		super(parameter);
	}

	public void setBufferedReader(BufferedReader br) {
		this.br = br;
	}

	public FcmBaseMsg editMessage(FccParameter parameter) {
		
		FccArg hex = parameter.getArg(FccHex.NAME);
		FccArg force = parameter.getArg(FccForce.NAME);
		FccArg enc = parameter.getArg(FccEncode.NAME);
		
		// 16進数オプション
		if (parameter.isChooseOption(hex) == true) {
			hexflg = true;
		}
		
		// エンコード指定
		if (parameter.isChooseOption(enc) == true) {
			// Only the ASCII choice changes the encoding; any other encoding argument keeps the
			// "Cp037" default.
			if (((FccEncode)enc).isASCII() == true) { // ASCII
				encode = SJIS;
			}
		}
		
		FcmPartnerMainteMsg msg = new FcmPartnerMainteMsg();

		String line = null;
		try {
			while (true) {
				line = br.readLine();
				// Incremented before the null check, so the count also advances on the end-of-file
				// read.
				++lcnt;
				if (line == null) {
					return null;
				}
				// A line such as "  " has a nonzero length and is not skipped here. It fails later
				// because its first field trims to null.
				if (line.startsWith("#") == false && line.length() != 0) {
					break;
				}
			}
		} catch (Exception e) {
			// Any read failure is wrapped so that callers only see the command exception.
			throw new FccCmdException("CSVファイル読み込みに失敗しました。", e);
		}
		ClientSys.println(ClientSys.DEFAULT, "相手先情報登録. line no : " + lcnt, this);
		FcrPartnerInfo pinfo = null;
		try {
			pinfo = editPartnerInfo(line);
		} catch (Exception e) {
			// Field errors from goError() and a NoSuchElementException from a short line are both
			// caught here and wrapped with this parse-failure message, keeping the cause.
			throw new FccCmdException("CSVファイル解析に失敗しました。", e);
		}
		msg.setCommand("挿入");
		// 上書きオプションの有無
		if (parameter.isChooseOption(force) == true) {
			msg.setForce(true);
		}
		msg.setPartnerModel(pinfo);
		return msg;
	}

	private FcrPartnerInfo editPartnerInfo(String line) {

		// Fields are consumed strictly left to right, so the column order in the CSV must match
		// the order of the checks below.
		_DataRecTokenizer tokenizer = new _DataRecTokenizer(line, ",");
		FcrPartnerInfo pinfo = new FcrPartnerInfo();
		Code entry = null;
		String wkPartnerName = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkPartnerName:" + wkPartnerName, this);
		// The limit is 32 bytes in the platform default charset, not 32 characters, so multibyte
		// names reach it sooner.
		if ((wkPartnerName == null)
			|| (wkPartnerName.getBytes().length > 32)) {
			throw goError("相手先名");
		}
		pinfo.setPartnerName(wkPartnerName);

		String wkPartnerCode = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkPartnerCode:" + wkPartnerCode, this);
		// Without the hex option, the text is run through Code with the chosen encoding and
		// replaced by its hex string. With the option, the field must already be that hex text. In
		// both cases the result must be exactly 14 characters long.
		if (wkPartnerCode != null && hexflg == false) {

			// EBCDIC系からHEX系へ変換
			entry = new Code();
			entry.setEncode(encode);
			entry.set(wkPartnerCode);
			wkPartnerCode = entry.getHexString();
			ClientSys.println(ClientSys.DEBUG1, "wkPartnerCode(HEX):" + wkPartnerCode, this);
		}
		if ((wkPartnerCode == null)
			|| (wkPartnerCode.length() != 14)) {
			throw goError("相手センターコード");
		}
		pinfo.setPartnerCode(wkPartnerCode);

		String wkStationCode = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkStationCode:" + wkStationCode, this);
		if (wkStationCode != null && hexflg == false) {

			// EBCDIC系からHEX系へ変換
			entry = new Code();
			entry.setEncode(encode);
			entry.set(wkStationCode);
			wkStationCode = entry.getHexString();
			ClientSys.println(ClientSys.DEBUG1, "wkStationCode(HEX):" + wkStationCode, this);
		}
		if ((wkStationCode == null)
			|| (wkStationCode.length() != 14)) {
			throw goError("当方センターコード");
		}
		pinfo.setStationCode(wkStationCode);

		String wkZenPasswd = tokenizer.nextToken();
		// パスワードの値はログに出さない
		ClientSys.println(ClientSys.DEBUG1, "wkZenPasswd:" + (wkZenPasswd == null ? null : "****"), this);
		// Converted in the same way as the center codes, but the result must be 12 characters
		// long. Only masked values are logged.
		if (wkZenPasswd != null && hexflg == false) {

			// EBCDIC系からHEX系へ変換
			entry = new Code();
			entry.setEncode(encode);
			entry.set(wkZenPasswd);
			wkZenPasswd = entry.getHexString();
			ClientSys.println(ClientSys.DEBUG1, "wkZenPasswd(HEX):" + (wkZenPasswd == null ? null : "****"), this);
		}
		if ((wkZenPasswd == null)
			|| (wkZenPasswd.length() != 12)) {
			throw goError("全銀パスワード");
		}
		pinfo.setZenPasswd(wkZenPasswd);

		String wkProcedureType = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkProcedureType:" + wkProcedureType, this);
		// Accepted in any letter case. BASIC maps to 0 and PC maps to 1.
		if ((wkProcedureType == null)
			|| ((wkProcedureType.toUpperCase().equals("BASIC") == false)
				&& (wkProcedureType.toUpperCase().equals("PC") == false))) {
			throw goError("手順タイプ");
		}
		if (wkProcedureType.toUpperCase().equals("BASIC")) {
			pinfo.setProcedureType(0);
		} else {
			pinfo.setProcedureType(1);
		}
		String wkIpAddress = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkIpAddress:" + wkIpAddress, this);
		// The first address is required and may be at most 21 characters; the second may be empty.
		if ((wkIpAddress == null) || ((wkIpAddress.length() > 21))) {
			throw goError("IPアドレス");
		}
		pinfo.setIpAddress(wkIpAddress);

		String wkIpAddress2 = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkIpAddress2:" + wkIpAddress2, this);
		if ((wkIpAddress2 == null) || (wkIpAddress2.length() <= 21)) {
			pinfo.setIpAddress2(wkIpAddress2);
		} else {
			throw goError("IPアドレス2");
		}

		String wkSelectIpAddress = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkSelectIpAddress:" + wkSelectIpAddress, this);
		// When there is no second address, the preference may only be empty or IP1. In that case
		// selectIpAddress() is not called at all.
		if (wkSelectIpAddress != null && wkIpAddress2 == null) {
			if (wkSelectIpAddress.toUpperCase().equals("IP1") == false) {
				throw goError("IPアドレス優先指定");
			}
		}
		// With two addresses, the preference must be IP1 or IP2 in any case, and an empty
		// preference defaults to IP1.
		if (wkIpAddress != null && wkIpAddress2 != null) {
			if (wkSelectIpAddress != null) {
				if (wkSelectIpAddress.toUpperCase().equals("IP1") == false
					&& wkSelectIpAddress.toUpperCase().equals("IP2") == false) {
					throw goError("IPアドレス優先指定");
				}
			}
			if (wkSelectIpAddress == null || wkSelectIpAddress.toUpperCase().equals("IP1")) {
				pinfo.selectIpAddress(FcrPartnerInfo.CHG_IPADDR1);
			} else {
				pinfo.selectIpAddress(FcrPartnerInfo.CHG_IPADDR2);
			}
		}

		String wkMultiFile = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkMultiFile:" + wkMultiFile, this);
		if ((wkMultiFile == null)
			|| ((wkMultiFile.toUpperCase().equals("TRUE") == false)
				&& (wkMultiFile.toUpperCase().equals("FALSE") == false))) {
			throw goError("マルチファイル区分");
		}
		if (wkMultiFile.toUpperCase().equals("TRUE")) {
			pinfo.setMultiFileEnabled(true);
		} else {
			pinfo.setMultiFileEnabled(false);
		}

		String wkRetransmit = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkRetransmit:" + wkRetransmit, this);
		// The retransmit field is always checked for TRUE or FALSE, but it is applied only when
		// multi-file is FALSE. With multi-file TRUE, the partner's retransmit setting is never
		// set.
		if ((wkRetransmit == null)
			|| ((wkRetransmit.toUpperCase().equals("TRUE") == false)
				&& (wkRetransmit.toUpperCase().equals("FALSE") == false))) {
			throw goError("再送区分");
		}
		// マルチファイルを利用する場合は再送機能は設定しない
		if (wkMultiFile.toUpperCase().equals("TRUE") != true) {
			if (wkRetransmit.toUpperCase().equals("TRUE")) {
				pinfo.setRetransmitEnabled(true);
			} else {
				pinfo.setRetransmitEnabled(false);
			}
		}

		String wkFileExistTiming = tokenizer.nextToken();
		ClientSys.println(ClientSys.DEBUG1, "wkFileExistTiming:" + wkFileExistTiming, this);
		// FILE maps to TIMING_FILE and SESSION maps to TIMING_SESSION, in any letter case.
		if ((wkFileExistTiming == null) || ((wkFileExistTiming.toUpperCase().equals("FILE") == false)
			&& (wkFileExistTiming.toUpperCase().equals("SESSION") == false))) {
			throw goError("ファイル成立タイミング");
		}
		if (wkFileExistTiming.toUpperCase().equals("FILE")) {
			pinfo.setFileExistTiming(FcrPartnerInfo.TIMING_FILE);
		} else {
			pinfo.setFileExistTiming(FcrPartnerInfo.TIMING_SESSION);
		}

		int wkMaxTextLen = 0;
		try {
			// An empty field gives null, which makes parseInt throw. A missing field throws
			// NoSuchElementException. The catch turns both into the max-text-length error.
			wkMaxTextLen = Integer.parseInt(tokenizer.nextToken());
			ClientSys.println(ClientSys.DEBUG1, "wkMaxTextLen:" + wkMaxTextLen, this);
		} catch (Exception e) {
			throw goError("最大テキスト長");
		}
		int min = 1;
		// The upper bound is the last entry of FcConstants.maxTextLen parsed as an int, so the
		// valid range is 1 up to that entry.
		int max = Integer.parseInt(FcConstants.maxTextLen[FcConstants.maxTextLen.length - 1]);
		if ((wkMaxTextLen < min) || (wkMaxTextLen > max)) {
			throw goError("最大テキスト長");
		}
		pinfo.setMaxTextLen(wkMaxTextLen);

		int wkMaxRetryCnt = 0;
		try {
			wkMaxRetryCnt = Integer.parseInt(tokenizer.nextToken());
			ClientSys.println(ClientSys.DEBUG1, "wkMaxRetryCnt:" + wkMaxRetryCnt, this);
		} catch (Exception e) {
			throw goError("MAXリトライ回数");
		}
		// The range is -1 to 99. For example, "-1" passes and "100" fails.
		if ((wkMaxRetryCnt < -1) || (wkMaxRetryCnt > 99)) {
			throw goError("MAXリトライ回数");
		}
		pinfo.setMaxRetryCnt(wkMaxRetryCnt);

		int wkRetryInterval = 0;
		try {
			wkRetryInterval = Integer.parseInt(tokenizer.nextToken());
			ClientSys.println(ClientSys.DEBUG1, "wkRetryInterval:" + wkRetryInterval, this);
		} catch (Exception e) {
			throw goError("リトライインターバル時間");
		}
		// The range is 0 to 99999 inclusive.
		if ((wkRetryInterval < 0)
			|| ((wkRetryInterval > 99999))) {
			throw goError("リトライインターバル時間");
		}
		pinfo.setRetryInterval(wkRetryInterval);

		// The job fields are optional. If the line ends early, the NoSuchElementException is
		// swallowed, so any fields already read stay set and the later ones are left untouched.
		try {
			String wkJobCommand = tokenizer.nextToken();
			String wkJobParameter = tokenizer.nextToken();
			ClientSys.println(ClientSys.DEBUG1, "wkJobCommand:" + wkJobCommand, this);
			ClientSys.println(ClientSys.DEBUG1, "wkJobParameter:" + wkJobParameter, this);
			pinfo.getNormalActionJob().setCommand(wkJobCommand);
			pinfo.getNormalActionJob().setParameter(wkJobParameter);
			String wkErrorCommand = tokenizer.nextToken();
			String wkErrorParameter = tokenizer.nextToken();
			ClientSys.println(ClientSys.DEBUG1, "wkErrorCommand:" + wkErrorCommand, this);
			ClientSys.println(ClientSys.DEBUG1, "wkErrorParameter:" + wkErrorParameter, this);
			pinfo.getErrorActionJob().setCommand(wkErrorCommand);
			pinfo.getErrorActionJob().setParameter(wkErrorParameter);
		} catch (NoSuchElementException e) {
		}
		return pinfo;
	}

	/**
	 * Returns the exception instead of throwing it, so callers write "throw goError(...)". The
	 * message names the failing field and the current line count.
	 */
	private RuntimeException goError(String func) {
		return new FccCsvException("CSVフォーマットエラーです。 Line(" + lcnt + "):" + func);
	}

	/**
	 * Unlike StringTokenizer, this tokenizer keeps empty fields and returns them as null. For
	 * example, "a,,b" yields "a", null, "b", and a fourth call throws NoSuchElementException.
	 */
	private class _DataRecTokenizer {
		private int curPos = 0;
		private int maxPos;
		private String str;
		private String delim;

		_DataRecTokenizer(String str, String delim) {
			this.maxPos = str.length();
			this.str = str;
			this.delim = delim;
		}

		public String nextToken() {
			// The cursor goes past maxPos only after the token that ended at the end of the
			// string. A line ending in "," therefore still yields one trailing null before calls
			// start to throw.
			if (this.curPos > maxPos) {
				throw new NoSuchElementException();
			}
			int start = this.curPos;
			String rtnStr = null;
			while (this.curPos < maxPos && this.delim.indexOf(this.str.charAt(curPos)) < 0) {
				this.curPos++;
			}
			// An empty field advances the cursor past its delimiter and returns null.
			if (start == this.curPos) {
				this.curPos++;
				return rtnStr;
			} else {
				rtnStr = this.str.substring(start, this.curPos).trim();
				this.curPos++;
				// A field of only spaces trims to empty and is also reported as null.
				if (rtnStr.length() == 0) {
					return null;
				}
				return rtnStr;
			}
		}
	}
}
