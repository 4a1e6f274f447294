/*
 * Holds a role-info map and, when run, hands that same map to FTGameSDK.createRoleInfo on
 * whichever thread executes the task.
 */
package com.yy.sdk.wanxiong;

import com.ft.sdk.msdk.FTGameSDK;

import java.util.HashMap;

class CreateRoleInfoTask
    implements Runnable
{

    CreateRoleInfoTask(YIYOUSDK sdk, HashMap participantInfoMap)
    {
        outer = sdk;
        infos = participantInfoMap;
    }

    public void run()
    {
        FTGameSDK.getInstance().createRoleInfo(infos);
    }

    final YIYOUSDK outer;
    final HashMap infos;
}
