/*
 * Keeps the user's equities and permission type codes in one process-wide instance. addEquities
 * and addPermissionTypes fill it, and clear() empties it. Both add methods append without removing
 * duplicates, so calling them again without clear() repeats entries. hasPermissionType and
 * getExpireDate both look only for code 1.
 */
package app.equity;

import com.galvivo.request.net.data.EquityBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.TimeFormatter2;

public class EquityManager
{
    private List<Integer> permissionTypes = new ArrayList<>();
    private List<EquityBean> equities = new ArrayList<>();
    private static EquityManager instance;

    private EquityManager()
    {
    }

    /**
     * The null check and creation run under the class lock on every call.
     */
    public static EquityManager getInstance()
    {
        synchronized (EquityManager.class)
        {
            if (instance == null)
            {
                instance = new EquityManager();
            }
        }
        return instance;
    }

    public void clear()
    {
        permissionTypes.clear();
        equities.clear();
    }

    public List<Integer> getPermissionTypes()
    {
        // Returns the live list, so changes made by a caller alter the stored state.
        return permissionTypes;
    }

    public String getExpireDate()
    {
        for (EquityBean bean : equities)
        {
            if (1 == bean.getPermission_type())
            {
                // Takes the first equity with type 1. Expire time is in seconds, and multiplying
                // by 1000L keeps the math in long, so 86400 becomes 86400000 ms.
                return TimeFormatter2.formatDate(new Date(bean.getExpire_time() * 1000L), "yyyy-MM-dd");
            }
        }
        // Also reached when the list is empty.
        return "";
    }

    public void addEquities(List<EquityBean> list)
    {
        if (list != null)
        {
            equities.addAll(list);
        }
    }

    public boolean hasPermissionType()
    {
        if (permissionTypes != null && !permissionTypes.isEmpty())
        {
            for (Integer permission : permissionTypes)
            {
                if (1 == permission)
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void addPermissionTypes(List<Integer> permissions)
    {
        if (permissions != null)
        {
            permissionTypes.addAll(permissions);
        }
    }
}
