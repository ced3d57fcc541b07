/*
 * A MessageItem of fixed byte size that pads shorter values with a filler character up to that
 * size, at the front when isFront is set and otherwise at the end. The filler is this item's own
 * character when one is set; otherwise it is the class-wide unified filler shared by all
 * instances, which starts as a space. Text, raw bytes and hex text are each padded by their own
 * rule, and an unsupported encoding clears the item.
 */
package vic.jplan.net;

import java.io.CharConversionException;
import java.io.UnsupportedEncodingException;

public class FilledMessageItem extends MessageItem {
	/**
	 * Static, so setUnifiedFiller changes the default for every item that has no filler of its
	 * own.
	 */
	private static char unifiedFiller = ' ';
	private String filler = null;
	private boolean isFront = false;

	public FilledMessageItem(int size) {
		super(size);
	}
	public FilledMessageItem(int size, char filler) {
		super(size);
		this.setFiller(filler);
	}

	public void setFiller(char filler) {
		this.filler = String.valueOf(filler);
	}
	public void resetFiller() {
		this.filler = null;
	}
	public String getFiller() {
		// Returns the item's own filler as a one-character string, or null when the unified filler
		// is in use.
		return filler==null ? null : filler.substring(0,1);
	}

	public static void setUnifiedFiller(char unifiedFiller) {
		FilledMessageItem.unifiedFiller = unifiedFiller;
	}

	public static char getUnifiedFiller() {
		return FilledMessageItem.unifiedFiller;
	}

	public void setFront(boolean isFront) {
		this.isFront = isFront;
	}

	public boolean isFront() {
		return isFront;
	}

	/**
	 * Pads by byte length in the unified encoding, not by character count. Example: size 5 and
	 * "AB" of 2 bytes give count 3, so back padding stores "AB" followed by three fillers. A null
	 * value, an empty value (count equal to size) and an exact fit pass through unchanged; a
	 * longer value makes count negative, so no padding is added.
	 */
	public void set(String uniString) {
		String fillerChar = null;
		int count = this.getSize();
		if(uniString != null) {
			try {
				count -= uniString.getBytes(this.getUnifiedEncodeType()).length;
			} catch(UnsupportedEncodingException ex) {
				this.clear();
				return;
			}
		}

		if(uniString == null || count == 0 || count == this.getSize()) {
			super.set(uniString);
		} else {
			fillerChar = filler==null ? String.valueOf(unifiedFiller) : filler.substring(0,1);
			StringBuffer sb = new StringBuffer();
			if(this.isFront())
				for(int i=0;i<count;i++)
					sb.append(fillerChar);
			sb.append(uniString);
			if(! this.isFront())
				for(int i=0;i<count;i++)
					sb.append(fillerChar);
			super.set(sb.toString());
		}
	}

	public void set(byte[] b) {
		this.set(b,0,b.length);
	}

	/**
	 * Builds a full-size array holding len data bytes and count filler bytes; the filler byte is
	 * the first byte of the filler character in the unified encoding. Example: with size 6, len 4
	 * and back padding, the data goes to positions 0 to 3 and the filler to positions 5 and then
	 * 4. A null array, len 0, and len at or above size go to the superclass unchanged.
	 */
	public void set(byte[] b,int offset,int len) {
		String fillerChar = null;
		byte fillerByte	  = 0;
		int count = this.getSize() - len;

		if(b == null || count <= 0 || count == this.getSize()) {
			super.set(b,offset,len);
		} else {
			fillerChar = String.valueOf(
							filler==null ? unifiedFiller : filler.charAt(0) );
			try {
				fillerByte = fillerChar.getBytes(this.getUnifiedEncodeType())[0];
			} catch(UnsupportedEncodingException ex) {
				this.clear();
				return;
			}

			byte[] tmp = new byte[this.getSize()];
			int i = 0;
			if(this.isFront())
				for(;i<count;i++) tmp[i] = fillerByte;
			System.arraycopy(b,offset,tmp,i,len);
			if(! this.isFront())
				for(i=1;i<=count;i++) tmp[this.getSize()-i] = fillerByte;
			super.set(tmp,0,this.getSize());
		}
	}

	/**
	 * With hex set, every two hex digits count as one byte, so "0A0B" counts as 2. The filler byte
	 * is written as two upper-case hex digits and added count times.
	 */
	public void set(String string, boolean hex)
		throws CharConversionException
	{
		if(! hex) {
			this.set(string);
		} else {
			String encode = this.getUnifiedEncodeType();
			try {
				int cnt = string == null ? 0 : string.getBytes(encode).length/2;
				int count = this.getSize() - cnt;

				if(string == null || count == 0 || count == this.getSize()) {
					super.set(string, hex);
				} else {
					String fillChar = filler==null ?
										String.valueOf(unifiedFiller) :
										filler.substring(0,1);
					byte tmp = fillChar.getBytes(encode)[0];
					StringBuffer b = new StringBuffer();
					b.append(convertIntToHex((tmp & 0xf0) >>> 4));
					b.append(convertIntToHex(tmp & 0x0f));
					String fillHex = b.toString();
					b.delete(0,b.length());

					if(this.isFront())
						for(int i=0;i<count;i++)
							b.append(fillHex);
					b.append(string);
					if(! this.isFront())
						for(int i=0;i<count;i++)
							b.append(fillHex);
					super.set(b.toString(), hex);
				}
			} catch(UnsupportedEncodingException ex) {
				this.clear();
			}
		}
	}

	/**
	 * Maps 0 to 15 to a single hex digit. Callers pass only 4-bit values, and any other value
	 * gives "0".
	 */
	private String convertIntToHex(int value) {
		if(value < 10) return String.valueOf(value);

		switch(value) {
			case 10: return "A";
			case 11: return "B";
			case 12: return "C";
			case 13: return "D";
			case 14: return "E";
			case 15: return "F";
			default: return "0";
		}
	}
}
