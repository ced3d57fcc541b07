/*
 * Returns "-client" when the running VM's name contains "Client", and "-server" otherwise,
 * including when the property is missing.
 */
package vic.jplan.sys;

/**
 * 子プロセスのjavaコマンドに渡すJVMの種別オプション. 実行中のVMと同じ種別を返す.
 */
final class AOMJVMType
{
    private AOMJVMType() {}

    static String getType()
    {
        String vm = System.getProperty("java.vm.name", "");
        return (vm.indexOf("Client") >= 0) ? "-client" : "-server";
    }
}
