package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DataControlのlong型の実装クラスです。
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
public class DataControlLong extends DataControl {
	
	
	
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
		long data = ((Long)o).longValue();
		pst.setLong(i,data); 
	}
	
	/**
	 * ResultSetの値に基づいてFieldの値を更新します。
	 * 
	 * <p>DataControlLong -> long型の処理</p>
	 * 
	 * <p>使い方はDataControlクラスのsetDataを参照</p>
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
		// SQL NULL returns early through setFieldIdentify and leaves the field unchanged.
		Object tmp = rs.getObject(i);
		if(this.setFieldIdentify(obj, args, tmp, m)) return;
		
		try { // 数値型ならそのまま変換する
			// Any Number converts through longValue(), so a BigDecimal 3.9 becomes 3 with the
			// fraction dropped. A non-Number column falls back to the driver's getLong.
			f.setLong(obj, ((Number)tmp).longValue());
		} catch(ClassCastException e) {
			f.setLong(obj, rs.getLong(i));
		}
	}
	
	
}
