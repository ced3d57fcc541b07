/*
 * Lets every permission check pass unless a policy file was named at startup, in which case the
 * standard SecurityManager checks apply.
 */
package vic.jplan.sys;

import java.security.Permission;

/**
 * コンテナのセキュリティマネージャ. ポリシーファイル(-Djava.security.policy、jplan.policy)が
 * 指定されていればその許可に従い、無ければすべて許可する.
 */
final class AOMSecurityManager extends SecurityManager
{
    /**
     * Read once when the manager is built, so setting the property later changes nothing.
     */
    private final boolean usePolicy = System.getProperty("java.security.policy") != null;

    public void checkPermission(Permission perm)
    {
        if (usePolicy) super.checkPermission(perm);
    }

    public void checkPermission(Permission perm, Object context)
    {
        if (usePolicy) super.checkPermission(perm, context);
    }
}
