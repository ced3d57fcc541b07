package vic.jplan.util;

import java.io.Serializable;

/**
 * 共通メッセージの基底クラス。
 */
public class  CommonMessage implements Serializable
{
}
