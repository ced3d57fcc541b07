/*
 * Maps the public instance fields of a subclass to a fixed-layout, big-endian byte message and
 * back. initialize must run first. It uses getClassFields to fix the field order, then records for
 * each field whether it is an array, its element type name and its byte length, recursing into
 * nested MessageUnit values. encode and decode then walk those parallel arrays in the same order
 * with one running offset, and the shared buffer b holds the last message encoded or decoded.
 * byte, short, int and long take 1, 2, 4 and 8 bytes; any other field type is cast to MessageUnit
 * and contributes its own length.
 */
package vic.jplan.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Stack;
import java.util.Vector;

import vic.jplan.db.DBMapClass;

public class MessageUnit {
	private static final int MAX_BYTES = 2048;
	private static final int MASK = 0x00FF;
	/**
	 * Message buffer, given to initialize or decode or allocated at byteLength by encode, decode
	 * or clear; it may be longer than byteLength, and that extra tail is what getOutOfBounds
	 * returns.
	 */
	private byte[] b = null;
	private Field[] fs = null;
	/**
	 * array, type and fieldLen run parallel to fs, one entry per field in wire order, and stay
	 * null until initialize fills them.
	 */
	private boolean[] array = null;
	private String[] type = null;
	private int[] fieldLen = null;
	private int fsCount = 0;
	private int byteLength = 0;
	
	public void initialize() throws InitializeException{
		try{
			// With a null buffer the size check in initialize(byte[]) cannot fail, so only
			// InitializeException can leave this method.
			initialize(null);
		}catch(InitializeException e){
			throw e;
		}catch(Exception e){
			return;
		}
	}
	
	/**
	 * 电文单元的初始化
	 */
	public void initialize(byte[] b) throws InvalidSizeException, InitializeException{
		this.b = b;
		try{
			// byteLength is recomputed from zero on every initialize of an instance.
			byteLength = 0;
			// The returned order is the wire order; for example an int field followed by a
			// short[3] field gives byteLength 4 + 6 = 10.
			fs = getClassFields(this.getClass());// Field[]
			if ( fs != null ) {
				// 域的个数
				fsCount = fs.length;
				// 域是否为数组
				array = new boolean[fsCount];
				// 域的数据类型
				type = new String[fsCount];
				// 域在全电文中的字节数
				fieldLen = new int[fsCount];
				// 域的个数循环
				for(int i=0; i<fsCount; i++){
					// 域初始化，赋默认值
					array[i] = fs[i].getType().isArray();
					// 域为数组时
					int arraylen = -1;
					if(array[i]){
						// 当前域为数组时，得到数组的长度
						Object o = fs[i].get(this);
						// The array must already be allocated on the instance, because its current
						// length fixes the layout; a null array makes this throw, which is
						// rethrown as InitializeException.
						arraylen = Array.getLength(o);
						// 得到数组内的一个对象的类型
						type[i] = fs[i].getType().getComponentType().getName();
					}else{
						arraylen = 1;
						// 得到类属性的类型
						type[i] = fs[i].getType().getName();
					}
					// 计算byteLength的初始长度
					if(type[i].compareTo("byte") == 0){
						byteLength += 1*arraylen;
						fieldLen[i] = 1*arraylen;
					}else if(type[i].compareTo("short") == 0){
						byteLength += 2*arraylen;
						fieldLen[i] = 2*arraylen;
					}else if(type[i].compareTo("int") == 0){
						byteLength += 4*arraylen;
						fieldLen[i] = 4*arraylen;
					}else if(type[i].compareTo("long") == 0){
						byteLength += 8*arraylen;
						fieldLen[i] = 8*arraylen;
					}else{
						// Any other type is treated as a nested MessageUnit or an array of them:
						// each element is initialized without a buffer and its length is added, so
						// nesting is sized recursively.
						fieldLen[i] = 0;
						for(int j=0; j<arraylen; j++){
							MessageUnit mu = null;
							if ( array[i] ) {
								Object o = fs[i].get(this);
								mu = (MessageUnit)Array.get(o, j);
							}else{
								mu = (MessageUnit)fs[i].get(this);
							}
							mu.initialize();
							byteLength += mu.length();
							fieldLen[i] += mu.length();
						}
					}
				}
			}
		}catch(Exception e){
			throw new InitializeException(e);
		}
		// The size check runs after sizing; a buffer longer than byteLength is kept, but a shorter
		// one is dropped and reported with the required length.
		if((b != null) && (b.length < byteLength)){
			this.b = null;
			throw new InvalidSizeException(byteLength);
		}
	}
	
	/**
	 * 单元长度
	 */
	public int length(){
		return byteLength;
	}
	
	/**
	 * 取得单元中的byte数组
	 */
	public byte[] getBytes(){
		return b;
	}
	
	/**
	 * 取得单元中的指定长度的byte数组
	 */
	public byte[] encode(int size) throws EncodeException{
		byte[] ret = new byte[size];
		byte[] wb = null;
		try{
			wb = encode();
			// At most byteLength bytes are copied, so the result is zero-padded or cut to size;
			// byteLength 6 with size 8 gives 6 message bytes then 2 zeros, and with size 4 only
			// the first 4.
			int len = (size < byteLength)? size: byteLength;
			System.arraycopy(wb, 0, ret, 0, len);
		}catch(EncodeException e){
			throw e;
		}
		return ret;
	}
	
	/**
	 * 取得域内容，该域为非数组
	 */
	public byte[] encode(int index, int size) throws EncodeException{
		int start = 0;
		int len = 0;
		byte[] wb = null;
		byte[] ret = null;
		// Covers size consecutive fields from index, with the end clamped to the field count;
		// fieldLen {2, 4, 8}, index 1, size 5 gives end 3, start 2 and len 12.
		int end = index+size;
		end = (end < fsCount)? end: fsCount;
		// 取得开始位置
		for(int i=0; i<index; i++){
			start += fieldLen[i];
		}
		// 取得目标长度
		for(int i=index; i<end; i++){
			len += fieldLen[i];
		}
		try{
			wb = encode();
			ret = new byte[len];
			System.arraycopy(wb, start, ret, 0, len);
		}catch(EncodeException e){
			throw e;
		}
		return ret;
	}
	
	/**
	 * 取得域内容，该域为数组
	 */
	public byte[] encode(int index, int start, int size) throws EncodeException, NotArrayException{
		int sta = 0;
		int len = 0;
		byte[] wb = null;
		byte[] ret = null;
		Object o = null;
		// 是否为数组的检测
		if (!array[index]) {
			String name = fs[index].getName();
			throw new NotArrayException(index, name);
		}
		try{
			o = fs[index].get(this);
			// 数组长度
			int arraylen = Array.getLength(o);
			// 数组一个对象的长度
			int sublen = fieldLen[index]/arraylen;
			// 目标结束
			int end = ((start+size) < arraylen)? start+size: arraylen;
			// 开始位置的计算
			for(int i=0; i<index; i++){
				sta += fieldLen[i];
			}
			// Elements share one width, sublen = fieldLen[index] / arraylen; an int[5] field after
			// a 2-byte field, with start 1 and size 2, gives sublen 4, end 3, offset 2 + 4 = 6 and
			// len 8.
			sta += sublen*start;
			len += (end-start)*sublen;
			wb = encode();
			ret = new byte[len];
			System.arraycopy(wb, sta, ret, 0, len);
		}catch(Exception e){
			throw new EncodeException(e);
		}
		return ret;
	}
	
	/**
	 * 电文内容的取得，将对象转为二进制的电文
	 */
	public byte[] encode() throws EncodeException {
		// 返回的byte
		byte[] ret = null;
		// 重组用的byte
		byte[] wb = null;
		// 数组对象
		Object o = null;
		// 全电文内容
		if(b == null){
			// An existing shared buffer is reused, so encoding overwrites the front of a buffer
			// given to initialize or decode.
			b = new byte[byteLength];
		}
		try{
			int sx = 0;
			for(int i=0; i<fsCount; i++){
				if(array[i]){	//-----array[i]为数组对象时
					// 得到一数组实例
					o = fs[i].get(this);
					// 得到数组长度
					int arraylen = Array.getLength(o);
					if(type[i].equals("byte")){
						// 数组对象内的byte数据转为byte转换
						for(int j=0; j<arraylen; j++){
							b[sx++] = Array.getByte(o, j);
						}
					}else if(type[i].equals("short")){
						// 数组对象内的short数据转为byte转换
						for(int j=0; j<arraylen; j++){
							// Values are written big-endian, high byte first; a short 0x1234
							// becomes 0x12 then 0x34.
							b[sx++] = (byte)(Array.getShort(o, j) >> 8);
							b[sx++] = (byte)(Array.getShort(o, j));
						}
					}else if(type[i].equals("int")){
						// 数组对象内的int数据转为byte转换
						for(int j=0; j<arraylen; j++){
							b[sx++] = (byte)(Array.getInt(o, j) >> 24);
							b[sx++] = (byte)(Array.getInt(o, j) >> 16);
							b[sx++] = (byte)(Array.getInt(o, j) >> 8);
							b[sx++] = (byte)(Array.getInt(o, j));
						}
					}else if(type[i].equals("long")){
						// 数组对象内的long数据转为byte转换
						for(int j=0; j<arraylen; j++){
							b[sx++] = (byte)(Array.getLong(o, j) >> 56);
							b[sx++] = (byte)(Array.getLong(o, j) >> 48);
							b[sx++] = (byte)(Array.getLong(o, j) >> 40);
							b[sx++] = (byte)(Array.getLong(o, j) >> 32);
							b[sx++] = (byte)(Array.getLong(o, j) >> 24);
							b[sx++] = (byte)(Array.getLong(o, j) >> 16);
							b[sx++] = (byte)(Array.getLong(o, j) >> 8);
							b[sx++] = (byte)(Array.getLong(o, j));
						}
					}else{
						for(int j=0; j<arraylen; j++){
							// Nested units encode themselves, and their bytes are copied in at the
							// running offset.
							ret = ((MessageUnit)Array.get(o, j)).encode();
							System.arraycopy(ret, 0, b, sx, ret.length);
							sx += ret.length;
						}
					}
				}else{		//-----array[i]为非数组对象时
					if(type[i].equals("byte")){
						// byte数据转为byte转换
						b[sx++] = fs[i].getByte(this);
					}else if(type[i].equals("short")){
						// short数据转为byte转换
						b[sx++] = (byte)(fs[i].getShort(this) >> 8);
						b[sx++] = (byte)(fs[i].getShort(this));
					}else if(type[i].equals("int")){
						// int数据转为byte转换
						b[sx++] = (byte)(fs[i].getInt(this) >> 24);
						b[sx++] = (byte)(fs[i].getInt(this) >> 16);
						b[sx++] = (byte)(fs[i].getInt(this) >> 8);
						b[sx++] = (byte)(fs[i].getInt(this));
					}else if(type[i].equals("long")){
						// long数据转为byte转换
						b[sx++] = (byte)(fs[i].getLong(this) >> 56);
						b[sx++] = (byte)(fs[i].getLong(this) >> 48);
						b[sx++] = (byte)(fs[i].getLong(this) >> 40);
						b[sx++] = (byte)(fs[i].getLong(this) >> 32);
						b[sx++] = (byte)(fs[i].getLong(this) >> 24);
						b[sx++] = (byte)(fs[i].getLong(this) >> 16);
						b[sx++] = (byte)(fs[i].getLong(this) >> 8);
						b[sx++] = (byte)(fs[i].getLong(this));
					}else{
						// 非上述类型的byte转换
						ret = ((MessageUnit)fs[i].get(this)).encode();
						System.arraycopy(ret, 0, b, sx, ret.length);
						sx += ret.length;
					}
				}
			}
			// When the buffer is longer than the bytes written, a trimmed copy is returned;
			// otherwise the shared buffer itself is returned, so changes to the result alter b.
			if (sx < b.length) {
				wb = new byte[sx];
				System.arraycopy(b, 0, wb, 0, sx);
				return wb;
			}
			return b;
		}catch(Exception e){
			throw new EncodeException(e);
		}
	}
	
	/**
	 * 电文内容的设定，将二进制的电文转为对象
	 */
	public void decode() throws DecodeException{
		try{
			decode(b);
		}catch(DecodeException e){
			throw e;
		}
	}
	
	/**
	 * 电文内容的设定，将二进制的电文转为对象
	 */
	public void decode(byte[] b) throws DecodeException{
		// A null buffer decodes as all zeros, and a short one is zero-padded to byteLength, so
		// missing trailing bytes give zero fields.
		if(b == null){
			b = new byte[byteLength];
		}
		// 长度不足时补零
		if (b.length < byteLength) {
			byte[] wb = new byte[byteLength];
			System.arraycopy(b, 0, wb, 0, b.length);
			b = wb;
		}
		this.b = b;
		// 循环计数
		int i = 0;
		// b[]的索引变量
		int sx = 0;
		try{
			for(; i<fsCount; i++){
				if(array[i]){
					Object o = null;
					o = fs[i].get(this);
					int arraylen = Array.getLength(o);
					if(type[i].equals("byte")){
						for(int j=0; j<arraylen; j++){
							Array.setByte(o, j, b[sx++]);
						}
					}else if(type[i].equals("short")){
						for(int j=0; j<arraylen; j++){
							// Operands are evaluated left to right, so each b[sx++] takes the next
							// byte in big-endian order; masking with 0xFF stops sign extension,
							// e.g. 0xFF 0xFE gives 65534, which the cast turns into -2.
							Array.setShort(o, j, (short)(((0xFF&b[sx++]) << 8) + (0xFF&b[sx++])));
						}
					}else if(type[i].equals("int")){
						for(int j=0; j<arraylen; j++){
							Array.setInt(o, j, ((0xFF & b[sx++]) << 24) + ((0xFF & b[sx++]) << 16) + ((0xFF & b[sx++]) << 8) + (0xFF & b[sx++]));
						}
					}else if(type[i].equals("long")){
						for(int j=0; j<arraylen; j++){
							// The first seven bytes are widened to long before shifting so no bits
							// are lost; the last needs only masking.
							Array.setLong(o, j, (((long)(0xFF&b[sx++])) << 56) + (((long)(0xFF&b[sx++])) << 48) + (((long)(0xFF&b[sx++])) << 40) + (((long)(0xFF&b[sx++])) << 32)
								 + (((long)(0xFF&b[sx++])) << 24) + (((long)(0xFF&b[sx++])) << 16) + (((long)(0xFF&b[sx++])) << 8) + (0xFF&b[sx++]));
						}
					}else{
						for(int j=0; j<arraylen; j++){
							MessageUnit inner = (MessageUnit)Array.get(o, j);
							// Each nested element gets a fresh copy of exactly its own length, and
							// the running offset then moves past it.
							byte[] wb = new byte[inner.length()];
							System.arraycopy(b, sx, wb, 0, inner.length());
							inner.decode(wb);
							Array.set(o, j, inner);
							sx += inner.length();
						}
					}
				}else{
					if(type[i].equals("byte")){
						fs[i].setByte(this,b[sx++]);
					}else if(type[i].equals("short")){
						fs[i].setShort(this, (short)(((0xFF&b[sx++]) << 8) + (0xFF&b[sx++])));
					}else if(type[i].equals("int")){
						fs[i].setInt(this, ((0xFF&b[sx++]) << 24) + ((0xFF&b[sx++]) << 16) + ((0xFF&b[sx++]) << 8) + (0xFF&b[sx++]));
					}else if(type[i].equals("long")){
						fs[i].setLong(this, (((long)(0xFF&b[sx++])) << 56) + (((long)(0xFF&b[sx++])) << 48) + (((long)(0xFF&b[sx++])) << 40) + (((long)(0xFF&b[sx++])) << 32)
								                 + (((long)(0xFF&b[sx++])) << 24) + (((long)(0xFF&b[sx++])) << 16) + (((long)(0xFF&b[sx++])) << 8) + (0xFF&b[sx++]));
					}else{
						MessageUnit inner = (MessageUnit)fs[i].get(this);
						byte[] wb = new byte[inner.length()];
						System.arraycopy(b, sx, wb, 0, inner.length());
						inner.decode(wb);
						fs[i].set(this, inner);
						sx += inner.length();
					}
				}
			}
		}catch(Exception e){
			throw new DecodeException(e);
		}
	}
	
	public void decode(byte[] chg, int start) throws DecodeException{
		if(b == null){
			b = new byte[byteLength];
		}
		// Overlays chg onto the shared buffer at offset start and then decodes the whole buffer;
		// start plus chg.length must not exceed the buffer length, or the copy throws before
		// decoding.
		System.arraycopy(chg, 0, b, start, chg.length);
		try{
			decode(b);
		}catch(DecodeException e){
			throw e;
		}
	}

	/**
	 * 取得对象的附加位
	 */
	public byte[] getOutOfBounds(){
		byte[] oob = null;
		int size = 0;
		// Bytes past byteLength exist only when a longer buffer was supplied; with none, null is
		// returned, and the buffer must already be set.
		if(b.length > byteLength){
			size = b.length - byteLength;
			oob = new byte[size];
			System.arraycopy(b, byteLength, oob, 0, size);
		}
		return oob;
	}
	
	/**
	 * 取得域的长度
	 */
	public int getFieldLength(int index){
		// An index at or past the field count gives -1.
		if (index < fieldLen.length) {
			return fieldLen[index];
		}
		return -1;
	}
	
	/**
	 * 取得域的开始位置
	 */
	public int getIndex(int index){
		int start = 0;
		if (index < fieldLen.length) {
			// The start offset is the sum of the earlier field lengths; with fieldLen {2, 4, 8},
			// index 2 starts at 6.
			for(int i=0; i<index; i++){
				start += fieldLen[i];
			}
			return start;
		}
		return -1;
	}
	
	/**
	 * 取得指定域名的索引位置
	 */
	public int getFieldIndex( String fieldName ) {
		// Returns the position of the first field with this name in wire order, or -1.
		for ( int i=0; i<fsCount; i++ ) {
			if ( fs[i].getName().equals(fieldName) ) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 全电文的初期化
	 */
	public void clear(){
		// Decoding a null buffer zero-fills a new one, so every primitive field, array element and
		// nested unit is reset to zero; failures are ignored.
		b = null;
		try{
			decode(b);
		}catch(Exception e){
		}
	}
	
	public void clear( byte c ){
		// byte[]的初始化，无数据
		if(b == null){
			b = new byte[byteLength];
		}else{
			// An existing buffer is zeroed over its whole length, including any bytes past
			// byteLength.
			for(int i=0; i<b.length; i++){
				b[i] = (byte)0;
			}
		}
		try{
			// c != 0 时用c填充byte域
			if(c != (byte)0){
				int sx = 0;
				for(int i=0; i<fsCount; i++){
					int arraylen = -1;
					if(array[i]){
						arraylen = Array.getLength(fs[i].get(this));
					}else{
						arraylen = 1;
					}
					if(type[i].equals("byte")){
						for(int j=0; j<arraylen; j++){
							b[sx++] = c;
						}
					}else if(type[i].equals("short")){
						sx += arraylen * 2;
					}else if(type[i].equals("int")){
						sx += arraylen * 4;
					}else if(type[i].equals("long")){
						sx += arraylen * 8;
					}else{
						for(int j=0; j<arraylen; j++){
							MessageUnit mu = null;
							if ( array[i] ) {
								// 得到一数组实例
								Object o = fs[i].get(this);
								// 得到数组内的MessageUnit的子类实例
								mu = (MessageUnit)Array.get(o, j);
							}else{
								// 得到MessageUnit的子类实例
								mu = (MessageUnit)fs[i].get(this);
							}
							// Each nested unit is filled by its own clear(c), then its encoded
							// bytes are copied in at the running offset.
							mu.clear(c);
							byte[] wb = mu.encode();
							System.arraycopy(wb, 0, b, sx, wb.length);
							sx += mu.length();
						}
					}
				}
			}
			// Decoding the filled buffer pushes the values back into the fields; any failure is
			// only logged.
			decode(b);
		}catch(Exception e){
			TraceLog.println(TraceLog.WARNER,"Method:clear(byte).",this,e);
		}
	}

	/**
	 * 解析MessageUnit的子类所包含的Field。
	 * @param obj MessageUnit的子类的class
	 * @return 按类定义中的顺序的MessageUnit的子类中的Field
	 */
	public static Field[] getClassFields( Class obj ) {
		// Pushes the class and each superclass below MessageUnit, so popping yields the topmost
		// ancestor first and inherited fields come before subclass fields in the layout.
		Stack classstack = new Stack();
		Vector v = new Vector();
		classstack.push(obj);
		Class c = obj;
		while ( ! "vic.jplan.util.MessageUnit".equals(c.getName()) ) {
			c = c.getSuperclass();
			if ( "vic.jplan.util.MessageUnit".equals(c.getName()) ) {
				break;
			} else if ( "java.lang.Object".equals(c.getName()) ) {
				// If the chain reaches Object without meeting MessageUnit, a warning is logged and
				// the classes gathered so far are still used.
				TraceLog.println( TraceLog.WARNER,"ERROR : Object is not MessageUnit",DBMapClass.class);
				break;
			} else {
				classstack.push(c);
			}
		}
		while ( !classstack.empty() ) {
			// 从栈顶取一个类对象
			c = (Class)classstack.pop();
			// getFields returns public fields including inherited ones, so the declaring-class
			// check below keeps each field once, under its own class.
			Field[] f = c.getFields();
			// Java的虚拟机的供应商
			String vmVendor = System.getProperty("java.vm.vendor");
			// 当基于IBM的jvm时
			if ( (vmVendor != null) && (vmVendor.indexOf("IBM") > -1) ) {
				// MessageUnit子类中的域下标由最大值向0循环（IBM的JVM）
				for ( int i = f.length; i > 0; i-- ) {
					// Only fields that are both static and final are skipped; a field that is just
					// static or just final still becomes part of the layout.
					int modify = f[i - 1].getModifiers();
					// 除去static final 的域
					if ( (! Modifier.isStatic(modify)) || (! Modifier.isFinal(modify)) ) {
						if ( c.equals(f[i - 1].getDeclaringClass()) ) {
							v.addElement(f[i - 1]);
						}
					}
				}
			} else {
				// MessageUnit子类中的域下标由小到大循环（对IBM外的jvm）
				for ( int i = 0; i < f.length; i++ ) {
					int modify = f[i].getModifiers();
					if ( (! Modifier.isStatic(modify)) || (! Modifier.isFinal(modify)) ) {
						if ( c.equals(f[i].getDeclaringClass()) ) {
							v.addElement(f[i]);
						}
					}
				}
			}
		}
		Field[] fd = new Field[v.size()];
		System.arraycopy(v.toArray(), 0, fd, 0, v.size());
		return fd;
	}
	
}
