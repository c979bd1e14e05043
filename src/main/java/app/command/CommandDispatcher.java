package app.command;

import android.content.Context;
import android.content.Intent;

import com.calralix.blehelper.db.AppDatabase;
import com.calralix.blehelper.service.FloatingWebViewService;
import com.calralix.blehelper.utils.BLEApplication;

import strings.StringTable;

public class CommandDispatcher {
    public static final String ACTION = StringTable.decode("", "");
    public static final String EXTRA_COMMAND = StringTable.decode("", "");
    private final Context context;

    private CommandDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CommandDispatcher getInstance(Context context) {
        return new CommandDispatcher(context);
    }

    public void scheduleCommands(String ids) {
        new Thread(() -> {
            for (String id : ids.split(",")) {
                dispatch(AppDatabase.getInstance(context).getDao().getTitleById(Integer.parseInt(id.trim())));
            }
        }).start();
    }

    public void startFloatingService(int type) {
        context.startService(new Intent(context, FloatingWebViewService.class).putExtra(FloatingWebViewService.EXTRA, type));
    }

    public static String dispatch(String command) {
        BLEApplication.getContext().sendBroadcast(new Intent(ACTION).putExtra(EXTRA_COMMAND, command));
        return "sent";
    }
}
