package vic.jplan.db.data;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import vic.jplan.db.MappingException;
import vic.jplan.util.TraceLog;

/**
 * 型ごとのデータ受け渡しを行うクラスの抽象基底クラスです。
 * 
 * <p>
 * Protectedメソッドとして、整合性確認メソッドsetFieldIdentifyを実装しています。
 * エラー処理はprivateメソッドerrorで行います。
 * </p>
 * 
 * <p>
 * 詳細については、各メソッドの説明を参照して下さい。
 * </p>
 */
public abstract class DataControl {	
	
	/**
	 * PreparedStatement系オブジェクトの指定インデックスのパラメータに値をセットします。
	 *
	 * <p>
	 * 使い方
	 * <code><blockquote><pre>
	 * PreparedStatement pst = cn.prepareStatement("select val from test where id = ?");
	 * String kid = "9999";
	 * setData(pst, kid, 1); 
	 * </pre></blockquote></code>
	 * CallableStatementオブジェクトも同様です。
	 * </p>
	 * 
	 * @param pst	PreparedStatementクラスまたはCallableStatementクラス
	 * @param obj	そのクラスに設定されるパラメータ
	 * @param index	pstで指定したステートメント中のIN、INOUTパラメータのインデックス
	 * 
	 * @throws SQLException パラメータを正しく設定できなかったとき
	 */
	public abstract void setData(PreparedStatement pst, Object obj, int index) throws SQLException;
	
	/**
	 * ResultSetの値に基づいてFieldの値を更新します。
	 * 詳細については、実装クラスの説明を参照して下さい。
	 * 
	 * @param obj			値を設定するオブジェクト
	 * @param args			セッターメソッドのパラメータ
	 * @param setMethod		null判定結果を設定するセッターのMethod
	 * @param field			値を設定するフィールドのField
	 * @param result		Select後のResultSet
	 * @param index			ResultSetの列インデックス
	 * @throws Exception	更新できなかった時にExceptionをスロー
	 */
	public abstract void setData(Object obj, Object[] args, Method setMethod, Field field, ResultSet result, int index) throws Exception;	
	
	/**
	 * 取得した値がnullかどうかをセッターメソッドで通知します。
	 * 1) 値がnullの場合、args[1]に1を設定してセッターメソッドを実行し、trueを返します。
	 * 2) 値がnullではない場合、args[1]に0を設定してセッターメソッドを実行し、falseを返します。
	 * 
	 * @param obj			対象オブジェクト
	 * @param args			メソッドのパラメータ
	 * @param tmp			判定対象の値
	 * @param m				実行するセッターのMethod
	 * @return	値がnullの場合にtrue
	 * @throws MappingException セッターメソッドの実行に失敗したとき
	 */
	protected boolean setFieldIdentify(Object obj, Object[] args, Object tmp, Method m) throws MappingException {
		// args is shared with the caller's setter call, and index 1 is overwritten here. So args
		// needs at least two elements, and the setter must take an Integer in that position. The
		// setter runs for null and non-null alike, so the flag is rewritten on every call.
		try {
			if (tmp == null) {
				args[1] = new Integer(1);
				m.invoke(obj, args);
				return true;
			} else {
				args[1] = new Integer(0);
				m.invoke(obj, args);
            }
		} catch (IllegalAccessException e) {
			// error always throws, so none of these handlers falls through. false is returned only
			// after the non-null setter call succeeds.
			error(e, "Method.invoke");
		} catch (IllegalArgumentException e) {
			error(e, "Method.invoke");
		} catch (InvocationTargetException e) {
			error(e, "Method.invoke");
		}
		
		return false;
	}
	
	/**
	 * リフレクションによる処理中に発生したエラーをログに出力し、MappingExceptionとしてスローします。
	 * 
	 * @param ex 	エラーの詳細
	 * @param msg 	実行していた処理の名前
	 * @throws MappingException キャッチしたエラーを包んでスロー
	 * @throws Error				呼び出し先で発生したのがErrorの場合はそのままスロー
	 */
	private void error(Exception ex, String msg) throws MappingException {
		// Logging happens before unwrapping, so the trace shows the reflection exception as it was
		// caught.
		TraceLog.println(TraceLog.FATAL, "ERROR in mapping rules", this, ex);
		
		// A failure thrown by the setter itself becomes the cause, not the reflection wrapper. An
		// Error from the setter is rethrown unwrapped.
		if(ex instanceof InvocationTargetException) {
			Throwable t = ((InvocationTargetException)ex).getTargetException();
			if(!(t instanceof Exception)) throw (Error)t;
			ex = (Exception)t;
		}
		String dMsg = new String("Inconsistent mapping rules in ");
		MappingException me = new MappingException(ex, dMsg + msg);

		throw me;
	}
	
}
