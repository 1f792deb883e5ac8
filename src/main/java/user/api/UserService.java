/*
 * Singleton subclass of BaseServiceBuilder; getUserApi fetches the instance and returns what its
 * create call yields, once per call.
 */
package user.api;

import app.network.BaseServiceBuilder;

public class UserService extends BaseServiceBuilder<UserApi,UserApi,UserApi> {

    public static UserService getInstance(){
        // Reading InstanceHolder.instance runs that class's initialiser, so the locked branch runs
        // only if the field was set to null later.
        if (InstanceHolder.instance == null) {
            synchronized (BaseServiceBuilder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new UserService();
                }
            }
        }
        return InstanceHolder.instance;
    }

    public static UserApi getUserApi(){
        return (getInstance()).create();
    }

    private UserService() {
    }

    private static class InstanceHolder{
        static UserService instance = new UserService();
    }
}
