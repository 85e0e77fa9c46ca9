package com.belrozo.videobox.update;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the new version's package in the background. States: 1 a new version is ready to
 * download, 2 downloading, 3 the download failed, 5 the package is saved. Listeners hear each
 * change, and 4 for each piece received.
 */
public final class UpdateDownloadManager {

  public interface DownloadStateListener {

    void onDownloadStateChanged(int state);
  }

  private static final String PACKAGE_FILE = "update.apk";

  private static UpdateDownloadManager instance;

  private final Context context;
  private final CopyOnWriteArrayList<DownloadStateListener> listeners = new CopyOnWriteArrayList<>();
  private volatile int state = 1;
  private volatile long downloadedSize;
  private volatile long totalSize;
  private volatile Thread downloader;

  private UpdateDownloadManager(Context context) {
    this.context = context;
  }

  @NonNull
  public static synchronized UpdateDownloadManager getInstance(@NonNull Context context) {
    if (instance == null) {
      instance = new UpdateDownloadManager(context.getApplicationContext());
    }
    return instance;
  }

  public int getState() {
    return state;
  }

  public long getDownloadedSize() {
    return downloadedSize;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void addListener(DownloadStateListener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeListener(DownloadStateListener listener) {
    listeners.remove(listener);
  }

  /** Starts (again) to download the package from url; a running download is dropped. */
  public void startDownload(final String url) {
    downloadedSize = 0;
    totalSize = 0;
    downloader = new Thread("UpdateDownload") {
      @Override
      public void run() {
        download(url, this);
      }
    };
    setState(2);
    downloader.start();
  }

  /** Stops the download and deletes what came; the new version is ready to download again. */
  public void cancelDownload(@NonNull Context context) {
    downloader = null;
    new File(context.getCacheDir(), PACKAGE_FILE).delete();
    setState(1);
  }

  private void download(String url, Thread self) {
    File file = new File(context.getCacheDir(), PACKAGE_FILE);
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      String type = conn.getContentType();
      // The update service answers an error as its JSON envelope, not as a package.
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK
          || (type != null && type.startsWith("application/json"))) {
        throw new IOException("no package at " + url);
      }
      totalSize = conn.getContentLengthLong();
      try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
          if (downloader != self) {
            return;
          }
          out.write(buf, 0, n);
          downloadedSize += n;
          notifyListeners(4);
        }
      }
      if (downloader == self) {
        setState(5);
      }
    } catch (IOException e) {
      if (downloader == self) {
        setState(3);
      }
    }
  }

  private void setState(int newState) {
    state = newState;
    notifyListeners(newState);
  }

  private void notifyListeners(int event) {
    for (DownloadStateListener listener : listeners) {
      listener.onDownloadStateChanged(event);
    }
  }
}
