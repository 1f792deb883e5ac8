/*
 * Reports whether the running device meets given Android API levels. Q, R and O compare SDK_INT
 * directly. S and T also accept an earlier release whose codename letter marks a later one, and
 * the numbered Level checks return true unconditionally.
 */
package util;

public final class BuildVersions
{

    public static boolean isAtLeastQ()
    {
        return android.os.Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAtLeastR()
    {
        return android.os.Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isAtLeastS()
    {
        // On API 30 and later, a one-letter codename from S through Z also counts. For example,
        // codename "S" with SDK_INT 30 gives true, while "REL" gives false.
        if(android.os.Build.VERSION.SDK_INT >= 31)
            return true;
        if(isAtLeastR())
        {
            String s = android.os.Build.VERSION.CODENAME;
            if(s.length() == 1 && s.charAt(0) >= 'S' && s.charAt(0) <= 'Z')
                return true;
        }
        return false;
    }

    public static boolean isAtLeastT()
    {
        // API 33 or later counts directly; before that, needs a codename starting T to Z on an S or
        // later build.
        return android.os.Build.VERSION.SDK_INT >= 33 || (isAtLeastS() && android.os.Build.VERSION.CODENAME.charAt(0) >= 'T' && android.os.Build.VERSION.CODENAME.charAt(0) <= 'Z');
    }

    public static boolean isAtLeastO() {
        return android.os.Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isAtLeastLevel1() {
        return true;
    }

    public static boolean isAtLeastLevel2() {
        return true;
    }

    public static boolean isAtLeastLevel3() {
        return true;
    }

    public static boolean isAtLeastLevel4() {
        return true;
    }

    public static boolean isAtLeastLevel5() {
        return true;
    }

    public static boolean isAtLeastLevel6() {
        return true;
    }

    public static boolean isAtLeastLevel7() {
        return true;
    }

}
