/*
 * Tests the expansion-file flow through MarketDownload. It checks whether the check starts
 * PetDownloaderService, how the service's progress and completion reach the game, that a refused
 * licence sends nothing, and how validating a delivered file reports progress or a CRC failure.
 * The file lives at the obb path for main version 1001, and only a length of exactly SIZE counts
 * as in place. writeExpansionZip builds a real zip of exactly that length, and startAndValidate
 * runs validation's background task on its own thread while the main looper advances.
 */
package com.ixberia.pets.ggplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExpansionFileTest {
    /**
     * The exact length at which the check counts the file as in place.
     */
    private static final long SIZE = 170585864L;
    /**
     * Content of the first entry; changedEntryFailsItsCrc alters its first byte.
     */
    private static final byte[] SMALL = "pet data".getBytes();

    private static File expansionFile() {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.ixberia.pets.ggplay/main.1001.com.ixberia.pets.ggplay.obb");
    }

    /**
     * Grows or cuts the file to the length without writing content, which is enough for the size
     * check.
     */
    private static void sized(File file, long length) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        }
    }

    /** What isHaveXAPKZip answers, and the service that it started, if any. */
    private static String check() {
        // Cleared first so that the next started service can only come from this check.
        shadowOf(Game.app()).clearStartedServices();
        boolean download = MarketDownload.isHaveXAPKZip();
        Intent started = shadowOf(Game.app()).getNextStartedService();
        return download + " " + (started == null ? null : started.getComponent().getShortClassName());
    }

    @Test
    public void checkStartsTheDownloadUnlessTheFileIsInPlace() throws Exception {
        Game.start();
        File file = expansionFile();
        assertEquals(file.getPath(), MarketDownload.getXAPKPath());
        assertEquals("true .PetDownloaderService", check());
        sized(file, SIZE - 1);
        // A missing file and one a byte short both start the download; only the exact size answers
        // false and starts nothing.
        assertEquals("true .PetDownloaderService", check());
        sized(file, SIZE);
        assertEquals("false null", check());
    }

    @Test
    public void serviceReportsReachTheGame() throws Exception {
        List<Messenger> clients = Game.bindClientCollector();
        Game.start();
        // The proxy sends to the client Messenger that connect delivered, as the service would.
        IDownloaderClient client = DownloaderClientMarshaller.CreateProxy(clients.get(0));
        // A third of SIZE is reported to the game as 33 percent.
        client.onDownloadProgress(new DownloadProgressInfo(SIZE, SIZE / 3, 0, 0));
        client.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        Game.idle();
        List<String> sent = Game.sent();
        assertEquals(2, sent.size());
        assertEquals("downXAPK {\"progress\":\"33\"}", sent.get(0));
        assertTrue(sent.get(1).startsWith("downXAPK_SUC "));
        // 13 is the length of the prefix "downXAPK_SUC ", so the rest is the JSON parameters.
        assertEquals(expansionFile().getPath(), new JSONObject(sent.get(1).substring(13)).getString("filePath"));
    }

    @Test
    public void refusedLicenceSendsNothing() {
        // The real service is created and bound before start so the client connects to it; its
        // start command then uses the intent the check started.
        ServiceController<PetDownloaderService> service = Robolectric.buildService(PetDownloaderService.class).create();
        Game.bindDownloaderService(service.get().onBind(null));
        Game.start();
        assertTrue(MarketDownload.isHaveXAPKZip());
        service.withIntent(shadowOf(Game.app()).getNextStartedService()).startCommand(0, 1);
        Game.idle();
        assertEquals(List.of(), Game.sent());
    }

    /** Writes the expansion file, at its exact length, as a zip of stored entries. */
    private static void writeExpansionZip() throws IOException {
        // A zip with an empty pad measures everything but the pad data, since a stored entry adds
        // exactly its length; a pad of SIZE minus that brings the file to SIZE.
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        writeZip(empty, 0);
        File file = expansionFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            writeZip(out, SIZE - empty.size());
        }
    }

    private static void writeZip(OutputStream out, long padLength) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        // A 1 MiB buffer of zeros is reused, so the pad's CRC and data are produced in chunks
        // instead of holding 170 MB.
        byte[] zeros = new byte[1 << 20];
        CRC32 crc = new CRC32();
        crc.update(SMALL);
        putStored(zip, "small", SMALL.length, crc.getValue());
        zip.write(SMALL);
        crc.reset();
        // A stored entry's header carries its CRC, so the pad's zeros are run through the CRC once
        // before being written.
        for (long left = padLength; left > 0; left -= zeros.length) {
            crc.update(zeros, 0, (int) Math.min(left, zeros.length));
        }
        putStored(zip, "pad", padLength, crc.getValue());
        for (long left = padLength; left > 0; left -= zeros.length) {
            zip.write(zeros, 0, (int) Math.min(left, zeros.length));
        }
        zip.finish();
    }

    private static void putStored(ZipOutputStream zip, String name, long length, long crc) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        // ZipOutputStream rejects a STORED entry at putNextEntry unless its size and CRC are set
        // first.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(length);
        entry.setCrc(crc);
        zip.putNextEntry(entry);
    }

    /** Starts the game, which validates the delivered file, and runs the clock while it does. */
    private static void startAndValidate() throws InterruptedException {
        // AsyncTask work is collected instead of run, so the validation task can run on a thread
        // of its own.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Game.start();
        // Start must have queued at least one task; the first is taken as the validation.
        Thread validation = new Thread(background.get(0));
        validation.start();
        // The main looper advances a millisecond at a time while validation runs, so anything it
        // posts to the main thread is delivered.
        while (validation.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        Game.idle();
    }

    @Test
    public void validationReportsProgress() throws Exception {
        writeExpansionZip();
        startAndValidate();
        List<String> sent = Game.sent();
        assertFalse(sent.isEmpty());
        for (String message : sent) {
            assertTrue(message, message.matches("downXAPK \\{\"progress\":\"\\d+\"\\}"));
        }
        // A sound file logs nothing under LVLDL, the tag that carries the CRC failure.
        assertEquals(List.of(), Game.logged("LVLDL"));
    }

    @Test
    public void changedEntryFailsItsCrc() throws Exception {
        writeExpansionZip();
        try (RandomAccessFile raf = new RandomAccessFile(expansionFile(), "rw")) {
            // Offset 30 + 5 = 35 skips the 30-byte local header and the five-letter name, landing
            // on the first data byte of small.
            raf.seek(30 + "small".length());
            raf.write('P' + 1);
        }
        startAndValidate();
        assertEquals("CRC does not match for entry: small", Game.logged("LVLDL").get(0));
    }
}
