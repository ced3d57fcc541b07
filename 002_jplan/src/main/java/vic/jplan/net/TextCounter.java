/*
 * Tracks message (text) and record numbers for a transfer at three levels: the live values,
 * per-session counts, and saved maxima kept by saveAllCount, with finished totals set from
 * outside. Counts come in as ints, big-endian byte arrays or, for the Jca type only, decimal
 * strings, and go out as ints or fixed-width byte arrays. The type decides the byte layout, and
 * Jca always produces six bytes. toString and fromString turn the counters into a colon-separated
 * key=value string and back, leaving out text2 and jcaDataCountMode.
 */
package vic.jplan.net;

import java.util.StringTokenizer;

import vic.jplan.file.TextPosition;
import vic.jplan.util.DException;

/**
 * テキストカウンタ。
 */
public class TextCounter
{
    /**
     * Zgkのタイプ
     */
    public static final String TYPE_ZGK = "Zgk";

    /**
     * JCAのタイプ
     */
    public static final String TYPE_JCA = "Jca";

    /**
     * NTLAのタイプ
     */
    public static final String TYPE_NTLA = "NTLA";




    /**
     * 今日分
     */
    public static final int DAY_COUNT_1 = 1;

    /**
     * 前日分
     */
    public static final int DAY_COUNT_2 = 2;

    /**
     * Continue the value sequence after DAY_COUNT_2, keeping all five codes distinct.
     */
    public static final int SESSION_COUNT_1 = 3;
    public static final int SESSION_COUNT_2 = 4;
    public static final int SESSION_COUNT_3 = 5;




    /**
     * 文字列で表される型名
     */
    public static final String STR_TYPE = "COUNTER";

    /**
     * 構造体の種類
     * これ以外は設定しないこと
     */
    private String type = TYPE_ZGK;

    /**
     * JCAの場合の構造体のディテールデータ
     */
	private int jcaDataCountMode = 4;


    /**
     * 送信、受信した最大電文番号。
     */
    private int allText = 0;
    /**
     * Live message number, moved by up() and the setters and replaced by reset(TextPosition);
     * text2 is a second number that only its setters and reset change.
     */
    private int text = 0;
    private int text2 = 0;


    /**
     * そのセッションにおける送信、受信カウント。
     */
    private int thisTextCount = 0;


    /**
     * 送信電文が完了した合計件数。
     */
    private int finishedTextCount = 0;


    /**
     * 送信電文が終了した日単位の件数。
     */
    private int finishedDayTextCount = 0;


    /**
     * 送信、受信済レコード。
     */
    private int allRecord = 0;
    /**
     * Live record number and this session's record count; up(int) adds a whole batch to both.
     */
    private int record = 0;
    private int thisRecordCount = 0;


    /**
     * 送信が完了したレコードの合計件数。
     */
    private int finishedRecordCount = 0;

    /**
     * Reads the bytes as an unsigned big-endian number, each byte shifted by 8 bits per remaining
     * position, so {0x01, 0x2C} gives 256 + 44 = 300.
     */
    private int byteToInt(byte[] data)
    {
        char c = 0;
        int num = 0;

        for (int i=0, sx=data.length-1 ; i<data.length ; i++, sx--)
        {
            c = (char)data[i];
    		// Casting a byte to char sign-extends it, so 0xFF would become 0xFFFF without this
    		// mask.
    		c &= 0xff;
    		num += c << (8*sx);
        }

        return num;
    }

    /**
     * Wraps a parse failure in DException so callers deal with one exception type; a null string
     * also fails inside parseInt.
     */
    private int StringToInt(String data)
        throws DException
    {
        int num = 0;

        try {
            num = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            throw new DException(e, e.getMessage());
        }

        return num;
    }

    /**
     * Writes cnt big-endian into byteSize bytes, capped at 4. For the Jca type byteSize is ignored
     * and the result is six bytes: two zero bytes followed by the four-byte value. Example: cnt
     * 300 with byteSize 2 gives {1, 44}, since 300 / 256 is 1 and the low byte is 44.
     */
    private byte[] intToByte(int cnt, int byteSize)
    {
    	byte data[] = null;
    	int i = 0;
        if(this.type.equals(TYPE_JCA)){
     		byteSize = 6;
    		data = new byte[byteSize];
    		//JCAの場合は上位2バイトが0である。
    		data[0] = 0;
    		data[1] = 0;
    		i = 2;
    	}else{
     		if (byteSize > 4)
    			byteSize = 4;
    		data = new byte[byteSize];
     	}
    	// sx starts at the highest byte position for the bytes being filled, so in the Jca branch
    	// i starts at 2 with sx at 3.
    	for (int sx=byteSize-1-i ; i<byteSize ; i++, sx--)
    	{
    		int base = 1 << (8 * sx);
    		// The narrowing cast keeps only the low 8 bits of the quotient, discarding the higher
    		// bytes already written.
    		data[i] = (byte)(cnt / base);
    	}
    	return data;
    }

    private String intToString(int cnt)
    {
        return Integer.toString(cnt);
    }


    public void setTextCount(int text)
    {
        this.text = text;
    }

    public void setTextCount2(int text2)
    {
        this.text2 = text2;
    }

    public void setTextCount(byte[] text)
    {
        this.text = byteToInt(text);
    }

    public void setTextCount2(byte[] text)
    {
        this.text2 = byteToInt(text);
    }

    /**
     * タイプがJCAだった場合のセッタ
     * 文字列型のセッタ
     */
    public void setTextCount(String text)
        throws DException
    {
        // String counts are accepted only for the Jca type, with at most six characters, and the
        // text must parse as a decimal int.
        if (!this.type.equals(TYPE_JCA)) {
            throw new DException("type is not Jca.");
        }

        if ((text == null) || (text.length() > 6)) {
            throw new DException("data count1 length error.");
        }

        this.text = StringToInt(text);
    }

    public void setTextCount2(String text)
        throws DException
    {
        if (!this.type.equals(TYPE_JCA)) {
            throw new DException("type is not Jca.");
        }

        if ((text == null) || (text.length() > 6)) {
            throw new DException("data count2 length error.");
        }

        this.text2 = StringToInt(text);
    }

    /**
     * 送受信のうち、より大きくなったものを返す
     */
    public int getTextCount()
    {
    	// Takes the largest of the live, finished and saved values; for example text 5, finished 8
    	// and allText 7 return 8.
    	int res = Math.max(this.text, this.finishedTextCount);
    	res = Math.max(res, this.allText);
        return res;
    }

    /**
     * 二つ目の電文番号を返す
     */
    public int getTextCount2()
    {
        return this.text2;
    }

    public byte[] getTextCountBytes(int byteSize)
    {
        // A size of 0 returns null even for Jca; unlike getTextCount, the byte form ignores
        // finishedTextCount.
        if (byteSize == 0)
            return null;
        return intToByte(Math.max(this.text, this.allText), byteSize);
    }
    public byte[] getTextCount2Bytes(int byteSize)
    {
        if (byteSize == 0)
            return null;
        return intToByte(this.text2, byteSize);
    }

    public void setRecordCount(int record)
    {
        this.record = record;
    }

    public void setRecordCount(byte[] record)
    {
        this.record = byteToInt(record);
    }

    public int getRecordCount()
    {
    	int res = Math.max(this.record, this.finishedRecordCount);
    	res = Math.max(res, this.allRecord);
        return res;
    }

    public byte[] getRecordCountBytes(int byteSize)
    {
        if (byteSize == 0)
            return null;
        // Same rule as the text bytes: the larger of the live record number and its saved maximum,
        // without finishedRecordCount.
        return intToByte(Math.max(this.record, this.allRecord), byteSize);
    }


    /**
     * ワークに対する最大のカウントを保持している。
     */
    public void saveAllCount()
    {
        // Call this before reset() to keep the maxima, since reset clears text and record but not
        // these.
        this.allText = Math.max(this.text, this.allText);
        this.allRecord = Math.max(this.record, this.allRecord);
    }

    public void reset()
    {
        // Clears the live and session counters, including text2; saved maxima, finished totals,
        // type and Jca mode are kept.
        this.record = this.thisRecordCount = 0;
        this.text = this.text2 = this.thisTextCount = 0;
    }

    public void reset(TextPosition tp)
    {
        reset();
        // Resumes numbering from a stored position after the session counts have been cleared.
        this.text = tp.getTextPosition();
        this.record = tp.getRecordPosition();
    }

	/**
     * ワークに対するカウントのすべてを0にする
     */
    public void resetAll()
    {
    	reset();
    	// Also forgets the saved maxima, but the finished totals are still kept.
    	this.allText = 0;
    	this.allRecord = 0;
    }


    public void up()
    {
        this.text++;                       //電文番号カウントアップ
        this.thisTextCount++;              //セッションの電文数カウントアップ
        this.record++;                     //全レコードカウントアップ
        this.thisRecordCount++;            //セッションのレコードカウントアップ
    }

    /**
     * Counts one message carrying recCount records; up() is the same with recCount 1.
     */
    public void up(int recCount)
    {
        this.text++;
        this.thisTextCount++;
        this.record += recCount;
        this.thisRecordCount += recCount;
    }

    public void setType(String type)
    {
        // Any string is stored; only Jca changes the byte layout and allows the string setters,
        // and every other value behaves as non-Jca.
        this.type = type;
    }

    public String getType()
    {
        return this.type;
    }

    public boolean isJcaType()
    {
    	return TYPE_JCA.equals(type);
    }

	public int getThisTextCount() {
		return thisTextCount;
	}

	public void setFinishedTextCount(int finishedTextCount) {
		this.finishedTextCount = finishedTextCount;
	}

	public int getFinishedTextCount() {
		return finishedTextCount;
	}

	public void setFinishedDayTextCount(int finishedDayTextCount) {
		this.finishedDayTextCount = finishedDayTextCount;
	}

	public int getFinishedDayTextCount() {
		return finishedDayTextCount;
	}

	public int getThisRecordCount() {
		return thisRecordCount;
	}

	public void setFinishedRecordCount(int finishedRecordCount) {
		this.finishedRecordCount = finishedRecordCount;
	}

	public int getFinishedRecordCount() {
		return finishedRecordCount;
	}

	public void setJcaDataCountMode(int jcaDataCountMode) {
		this.jcaDataCountMode = jcaDataCountMode;
	}

	public int getJcaDataCountMode() {
		return jcaDataCountMode;
	}


	/**
     * カウントの情報を文字列にして返す。
     */
	public String toString()
	{
		// Keys written here must match the ones fromString looks for.
		final String VALUE_PUNC = ":";
		StringBuffer sb = new StringBuffer(100);
		sb.append("ALLS="); sb.append(this.allText);
		sb.append(VALUE_PUNC);
		sb.append("S="); sb.append(this.text);
		sb.append(VALUE_PUNC);
		sb.append("Sc="); sb.append(this.thisTextCount);
		sb.append(VALUE_PUNC);
		sb.append("FS="); sb.append(this.finishedTextCount);
		sb.append(VALUE_PUNC);
		sb.append("FD="); sb.append(this.finishedDayTextCount);
		sb.append(VALUE_PUNC);
		sb.append("ALLR="); sb.append(this.allRecord);
		sb.append(VALUE_PUNC);
		sb.append("R="); sb.append(this.record);
		sb.append(VALUE_PUNC);
		sb.append("Rc="); sb.append(this.thisRecordCount);
		sb.append(VALUE_PUNC);
		sb.append("FR="); sb.append(this.finishedRecordCount);
		sb.append(VALUE_PUNC);
		sb.append("TYPE="); sb.append(this.type);
		return new String(sb);
	}

	/**
	 * カウントを文字列から生成する。
	 * 正しい書式の文字列は toString() の出力と同じ「ALLS=0:S=0:...:TYPE=Zgk」のような形である。
	 */
	public void fromString(String s)
	{
		if (s==null || s.length()==0)
			return;

		// Splits on colons and each token at its first '=', so a value containing '=' keeps the
		// rest; tokens without '=' and unknown keys are skipped.
		StringTokenizer st = new StringTokenizer(s, ":");
		while (st.hasMoreTokens())
		{
			String cnctStr = st.nextToken();
			int formPos = cnctStr.indexOf("=");
			if (formPos < 0)
				continue;
			String key = cnctStr.substring(0, formPos);
			String value = cnctStr.substring(formPos+1, cnctStr.length());
			// A value that does not parse leaves that field as it was, and parsing continues with
			// the next token.
			try
			{
				if ("ALLS".equals(key))
					this.allText = Integer.parseInt(value);
				else if ("S".equals(key))
					this.text = Integer.parseInt(value);
				else if ("Sc".equals(key))
					this.thisTextCount = Integer.parseInt(value);
				else if ("FS".equals(key))
					this.finishedTextCount = Integer.parseInt(value);
				else if ("FD".equals(key))
					this.finishedDayTextCount = Integer.parseInt(value);
				else if ("ALLR".equals(key))
					this.allRecord = Integer.parseInt(value);
				else if ("R".equals(key))
					this.record = Integer.parseInt(value);
				else if ("Rc".equals(key))
					this.thisRecordCount = Integer.parseInt(value);
				else if ("FR".equals(key))
					this.finishedRecordCount = Integer.parseInt(value);
				else if ("TYPE".equals(key)) {
					// Unrecognised type names fall back to Zgk rather than keeping the current
					// type.
					if (TYPE_JCA.equals(value)) {
						this.type = TYPE_JCA;
					} else if (TYPE_NTLA.equals(value)) {
						this.type = TYPE_NTLA;
					} else {
						this.type = TYPE_ZGK;
					}
				}
			}
			catch (Exception e) {}
		}

		return;
	}
}
