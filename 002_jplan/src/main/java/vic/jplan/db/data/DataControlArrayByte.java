package vic.jplan.db.data;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DataControlのbyte[]型の実装クラスです。
 * 
 * <p>
 * 原則的にはネイティブ型と対応した以下の型毎に、それぞれの実装クラスが存在します。
 * byte、short、int、long、float、double、char、boolean、Stringの各型
 * </p>
 * 
 * <p>
 * このクラスではMethodとFieldの情報を使用して「整合性確認」「値のセット」を行います。
 * </p>
 * 
 * <p>
 * 詳細については、各メソッドの説明を参照して下さい。
 * </p>
 */
public class DataControlArrayByte extends DataControl {
	
	/**
	 * PreparedStatement系オブジェクトの指定インデックスのパラメータに値をセットします。
	 *
	 * <p>
	 * 使い方はDataControlクラスのsetDataを参照
	 * </p>
	 * 
	 * @param pst	PreparedStatementクラスまたはCallableStatementクラス
	 * @param o	そのクラスに設定されるパラメータ
	 * @param i	pstで指定したステートメント中のIN、INOUTパラメータのインデックス
	 * 
	 * @throws SQLException パラメータを正しく設定できなかったとき
	 */
	public void setData(PreparedStatement pst, Object o, int i) throws SQLException {
		byte[] data = (byte[])o;
		pst.setBytes(i, data);
	}
	
	/**
	 * ResultSetの値に基づいてFieldの値を更新します。
	 * 
	 * <p>DataControlArrayByte -> byte[]型の処理</p>
	 * 
	 * <p>使い方はDataControlクラスのsetDataを参照</p>
	 * 
	 * <p>
	 * このクラスでは以下の処理を行います。
	 * 1) 列データのバイナリストリームを取得<br/>
	 * 2) setFieldIdentifyメソッドでnull判定結果をセット<br/>
     * 3) バイナリからbyte配列を生成してフィールドに値をセット<br/>
	 * </p>
	 * 
	 * @param obj			値を設定するオブジェクト
	 * @param args			セッターメソッドのパラメータ
	 * @param m				null判定結果を設定するセッターのMethod
	 * @param f				値を設定するフィールドのField
	 * @param rs			Select後のResultSet
	 * @param i				ResultSetの列インデックス
	 * @throws Exception	更新できなかった時にExceptionをスロー
	 */
	public void setData(Object obj, Object[] args, Method m, Field f, ResultSet rs, int i) throws Exception {
		// getBinaryStream returns null for SQL NULL. setFieldIdentify then reports it and the
		// method returns without reading or touching the field.
		InputStream is = rs.getBinaryStream(i);
		if(this.setFieldIdentify(obj, args, is, m)) return;
		
		byte[] buf = new byte[32767];
		// ストリームの終わりまで読み込む
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int n;
		// read may return fewer bytes than asked, hence the loop. It ends at end of stream (-1)
		// or on a zero-length read.
		while((n = is.read(buf, 0, buf.length)) > 0) {
			bos.write(buf, 0, n);
		}

		// Only the bytes actually read are copied, so a 10-byte value yields a 10-element array,
		// not 32767.
		byte[] tmp = bos.toByteArray();

		f.set(obj, tmp);
		return;
	}
	
}
