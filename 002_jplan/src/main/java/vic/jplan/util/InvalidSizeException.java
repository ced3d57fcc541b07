/*
 * Checked exception for a size that is too small; the int form puts the required size in its
 * message.
 */
package vic.jplan.util;

/**
 * 必要な容量に満たないサイズを検出した場合に呼び出される例外<br>
 */
public class InvalidSizeException extends Exception{
	public InvalidSizeException(){
	}
	public InvalidSizeException(String s){
		super(s);
	}
	public InvalidSizeException(int size){
		super("Size is lacking. Required size:"+size);
	}
}
