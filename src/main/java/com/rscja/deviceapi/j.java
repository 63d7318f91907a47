/*
 * Turns inventory reads of one filtered RFID tag into a proximity level passed to a callback on
 * the main thread. Start sets a filter on the EPC, starts inventory and launches a worker thread.
 * The worker polls the reader buffer, as a batch list when the reader is an IUhfBle and one read
 * at a time otherwise, and keeps only reads with a usable RSSI. Every 500 ms it posts either the
 * average RSSI or a no-tag message to a main-looper handler, which converts the average to a
 * level, reports it and schedules a stepwise decay. Stop clears the shared volatile running flag,
 * which ends the worker loop, then stops inventory and resets the filter.
 */
package com.rscja.deviceapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.IUHF;
import com.rscja.deviceapi.interfaces.IUHFLocationCallback;
import com.rscja.deviceapi.interfaces.IUhfBle;
import com.rscja.utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

public class j {
    private WorkerThread worker;
    private MainHandler handler;
    /**
     * Volatile because start and stop write it on the caller's thread while the worker reads it as
     * its loop condition; clearing it is the only way the worker loop ends.
     */
    private volatile boolean running;
    private String logTag;
    private IUHF reader;
    /**
     * Set only when the reader also implements IUhfBle; a non-null value switches the worker to
     * batch reads.
     */
    private IUhfBle batchReader;
    private final int msgRssi;
    private final int msgDecay;
    private final int msgNoTag;
    private IUHFLocationCallback callback;
    /**
     * Last level given to the callback; only the handler touches it, on the main thread, and
     * lowers it during decay.
     */
    private int currentLevel;

    public j(Context context, IUHF reader) {
        this.msgDecay = 1;
        this.msgRssi = 0;
        this.msgNoTag = 2;
        this.currentLevel = 0;
        this.running = false;
        this.logTag = "UhfLocation";
        this.handler = new MainHandler(context);
        this.reader = reader;
        if (this.reader instanceof IUhfBle) {
            this.batchReader = (IUhfBle) this.reader;
        }

    }

    /**
     * Returns true only when the filter is set and inventory starts; returns false when the reader
     * is missing, already working or not connected, or when either call fails; throws for a null
     * or empty EPC. The callback is replaced even when the start fails.
     */
    public boolean a(String epcId, int flag, int start, IUHFLocationCallback callback) {
        if (TextUtils.isEmpty(epcId)) {
            throw new IllegalArgumentException("label is null!");
        } else {
            // the filter works on whole bytes, so pad an odd hex string
            if (epcId.length() % 2 == 1) {
                epcId = epcId + "0";
            }

            this.callback = callback;
            if (this.reader != null) {
                if (this.reader.isWorking()) {
                    LogUtility.myLogDebug(this.logTag, "startLocation() already start!");
                } else if (this.reader.getConnectStatus() != ConnectionStatus.CONNECTED) {
                    LogUtility.myLogDebug(this.logTag, "startLocation() DISCONNECTED ");
                } else {
                    // The filter length is in bits, four per hex digit: "E2001" is padded to
                    // "E20010" and sent as 24 bits.
                    if (this.reader.setFilter(flag, start, epcId.length() * 4, epcId)) {
                        if (this.reader.startInventoryTag()) {
                            LogUtility.myLogDebug(this.logTag, "startLocation true");
                            // Set before the worker starts, since its loop exits at once while
                            // this is false.
                            this.running = true;
                            // A thread is made only when none is held; stop drops the reference so
                            // the next start makes a fresh one.
                            if (this.worker == null) {
                                LogUtility.myLogDebug(this.logTag, "startLocation 111");
                                this.worker = new WorkerThread();
                                this.worker.start();
                            }

                            return true;
                        }

                        LogUtility.myLogDebug(this.logTag, "startLocation fail");
                        return false;
                    }

                    LogUtility.myLogDebug(this.logTag, "setFilter() fail!");
                }
            }

            return false;
        }
    }

    /**
     * Always returns true and does nothing when not running. Clearing the flag first lets the
     * worker's loop end on its next check.
     */
    public boolean a() {
        if (this.running) {
            this.running = false;
            if (this.reader != null) {
                boolean result = this.reader.stopInventory();
                LogUtility.myLogDebug(this.logTag, "stopLocation result=" + result);
                if (this.worker != null) {
                    // The worker is not joined; the short pause gives it time to see the cleared
                    // flag before the reference is dropped.
                    SystemClock.sleep(10L);
                    this.worker = null;
                }

                SystemClock.sleep(100L);
                // Sets the filter again with a zero bit length, replacing the EPC filter set by
                // start.
                this.reader.setFilter(1, 32, 0, "00");
            }
        }

        return true;
    }

    // Maps an averaged RSSI to a level between 1 and 100.
    private int rssiToLevel(float rssi) {
        int level;
        // RSSI -60 scales to (-60 + 100 - 20) * 2.25 = 45 before it goes through
        // com.rscja.utility.b.a; the scaled value reaches 100 at about -35.6 and 1 at about -79.6.
        float value = com.rscja.utility.b.a(2, (rssi + 100.0F - 20.0F) * 2.25F);
        if (value > 100.0F) {
            level = 100;
        } else if (value < 1.0F) {
            level = 1;
        } else {
            level = (int)value;
        }
        return level;
    }

    private class WorkerThread extends Thread {
        private WorkerThread() {
        }

        public void run() {
            // Holds the reads of the current window only; it is cleared after each report, so
            // every window averages its own reads.
            ArrayList<UHFTAGInfo> tagList = new ArrayList<>();
            long curr = SystemClock.uptimeMillis();

            while(j.this.running) {
                UHFTAGInfo info;
                if (j.this.batchReader != null) {
                    List<UHFTAGInfo> tags = j.this.batchReader.readTagFromBufferList_EpcTidUser();
                    if (tags != null && tags.size() > 0) {
                        for(int i = 0; i < tags.size(); ++i) {
                            info = tags.get(i);
                            // Reads with an empty or "N/A" RSSI are dropped here, so every entry
                            // the average parses holds an RSSI string.
                            if (!TextUtils.isEmpty(info.getRssi()) && !info.getRssi().equals("N/A")) {
                                tagList.add(info);
                            }
                        }
                    } else {
                        // The short sleep on an empty buffer keeps the loop from spinning on the
                        // reader.
                        SystemClock.sleep(1L);
                    }
                } else {
                    info = j.this.reader.readTagFromBuffer();
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.getRssi()) && !info.getRssi().equals("N/A")) {
                            tagList.add(info);
                        }
                    } else {
                        SystemClock.sleep(1L);
                    }
                }

                // every 500 ms report the average RSSI of the collected reads
                if (SystemClock.uptimeMillis() - curr >= 500L) {
                    if (tagList.size() > 0) {
                        float sum = 0.0F;

                        for(int i = 0; i < tagList.size(); ++i) {
                            // Example: reads of -50, -60 and -58 sum to -168 and average -56.
                            sum += Float.parseFloat(tagList.get(i).getRssi());
                        }

                        float value = com.rscja.utility.b.a(2, sum / tagList.size());
                        j.this.handler.sendMessage(j.this.handler.obtainMessage(j.this.msgRssi, value));
                    } else {
                        j.this.handler.sendMessage(j.this.handler.obtainMessage(j.this.msgNoTag, 0.0F));
                    }

                    // The next window starts from now, so each window lasts 500 ms plus however
                    // long the last poll took.
                    curr = SystemClock.uptimeMillis();
                    tagList.clear();
                }
            }

        }
    }

    /**
     * Bound to the main looper, so level updates and callback calls run on the main thread, one
     * message at a time.
     */
    private class MainHandler extends Handler {
        public MainHandler(Context context) {
            super(context.getMainLooper());
        }

        // what: 0 = new RSSI value, 1 = decay step, 2 = no tag seen
        public void handleMessage(Message msg) {
            if (msg.what == j.this.msgRssi) {
                // Dropping the pending decay means each new value restarts the one-second wait
                // before decay.
                j.this.handler.removeMessages(j.this.msgDecay);
                j.this.currentLevel = j.this.rssiToLevel((Float)msg.obj);
                if (j.this.currentLevel < 0) {
                    j.this.currentLevel = 0;
                }

                if (j.this.callback != null) {
                    j.this.callback.getLocationValue(j.this.currentLevel);
                }

                // While the worker runs it posts every 500 ms, and each post removes this message,
                // so decay begins only after a full second without posts, as after stop.
                j.this.handler.sendEmptyMessageDelayed(j.this.msgDecay, 1000L);
            } else if (msg.what == j.this.msgDecay) {
                // Example: from 45, the first step at 1 s gives 41, then one step follows every
                // 100 ms; the twelfth step goes below zero and is held at 0, about 2.1 s after the
                // value.
                j.this.currentLevel -= 4;
                if (j.this.currentLevel < 0) {
                    j.this.currentLevel = 0;
                }

                if (j.this.callback != null) {
                    j.this.callback.getLocationValue(j.this.currentLevel);
                }

                // Rescheduling ends at 0, so the decay stops by itself.
                if (j.this.currentLevel > 0) {
                    j.this.handler.sendEmptyMessageDelayed(j.this.msgDecay, 100L);
                }
            } else if (msg.what == j.this.msgNoTag && j.this.callback != null) {
                // An empty window also ends any decay that is still pending.
                j.this.handler.removeMessages(j.this.msgDecay);
                j.this.callback.getLocationValue(0);
            }

        }
    }
}
