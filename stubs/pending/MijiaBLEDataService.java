// Temporary placeholder for the app's own BLE service (GAPS section 6), whose file is still excluded
// (the excludes match every source root, hence this folder): it lets JsBridge name the class until
// section 6 lands, which deletes this file.
package com.calralix.blehelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MijiaBLEDataService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
