package com.zallalio.httpConfigServer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zallalio.castscreen.R;

import java.io.IOException;

/**
 * Foreground service that owns at most one HttpServerImpl, built from the "ip" and "port" string
 * extras of the first start command whose server starts.
 */
public class HttpServerService extends Service {
    private HttpServerImpl server = null;

    private String ip;

    private String port;

    private void startServer() {
        // Nothing to start until onStartCommand has built the server; a start failure is logged
        // and drops the server, so a later start command tries again.
        if (server == null) return;
        try {
            server.start();
        } catch (IOException ioe) {
            Log.e("HttpServerService", "The server could not start: " + ioe);
            server = null;
        }
    }

    @Override
    public void onCreate() {
        Log.v("HttpServerService", "onCreate");
        // The channel and foreground notification exist only on Android O and later; older
        // versions run as a plain started service.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // 通道id    名称
            NotificationChannel channel = new NotificationChannel("default","HttpServer", NotificationManager.IMPORTANCE_DEFAULT);
            //创建通知渠道
            ((NotificationManager)this.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            //创建前台服务
            Notification notification =  new NotificationCompat.Builder(this, "default")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true)
                    .setOngoing(true).build();
            //进入前台服务(建议在onCreate()调用startForeground())
            this.startForeground( 2 , notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("HttpServerService", "onStartCommand");
        ip = intent.getStringExtra("ip");
        port = intent.getStringExtra("port");
        // Later start commands keep the running server; their ip and port are stored in the fields
        // but never applied.
        if (server == null) {
            server = new HttpServerImpl(this, ip, port);
            startServer();
        }
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
        // hand it its start Intent again.
        return START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("HttpServerService", "onDestroy");
        if (server != null) server.stop();
        server = null;
    }
    @Override
    public void onTrimMemory(int level) {
        Log.w("HttpServerService", "onTrimMemory() with level=" + level);
    }
}
