/*
 * Groups file messages with subtype 7 by media path, so several messages that point at the same
 * path share one tracked entry. Only the first message for a path calls onTrackStart. Progress,
 * success and failure are reported as download events (isDown true) on ImClient's event bus.
 * Success and failure both drop the path's entry, and failure also writes status 3 for the message
 * through ChatDatabaseOperator. The path map is static, so every instance shares it.
 */
package com.talnoza.imkit.util;

import com.talnoza.imkit.bean.Event;
import com.talnoza.imkit.bean.IMChatMessage;
import com.talnoza.imkit.chat.ImClient;
import com.talnoza.imkit.db.ChatDatabaseOperator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImTransferTracker {
	private static ImTransferTracker instance;
	/**
	 * Maps a media path to every message currently waiting on that path.
	 */
	private static Map<String, List<IMChatMessage>> files = new HashMap<>();

	public static ImTransferTracker getInstance() {
		if (instance == null) {
			synchronized (ImTransferTracker.class) {
				if (instance == null) {
					instance = new ImTransferTracker();
				}
			}
		}
		return instance;
	}

	public void trackFileMessage(IMChatMessage message, String localFile) {
		// Messages of any other subtype are ignored and never enter the map.
		if (message.getSubType().intValue() != 7) {
			return;
		}
		if (!files.containsKey(message.getMediaPath())) {
			List<IMChatMessage> chatMessages = new ArrayList<>();
			chatMessages.add(message);
			files.put(message.getMediaPath(), chatMessages);
			onTrackStart(message, localFile);
		} else if (files.containsKey(message.getMediaPath())) {
			// A later message for a path that is already tracked is only appended; it does not
			// start tracking again.
			files.get(message.getMediaPath()).add(message);
		}
	}

	private void onTrackStart(IMChatMessage message, String localFile) {
	}

	/**
	 * Divides size by a speed band: at most 20 gives size/5, at most 600 gives /20, at most 4096
	 * gives /50, and anything above gives /100. For example, size 1000 at speed 100 gives 50.
	 * Integer division returns 0 when size is below the divisor.
	 */
	private int chunkSize(int size, int speed) {
		if (speed <= 20) {
			return size / 5;
		} else if (speed <= 600) {
			return size / 20;
		} else if (speed <= 4096) {
			return size / 50;
		} else {
			return size / 100;
		}
	}

	private void ensureFile(File file) throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// createNewFile returns false rather than throwing when the file already exists.
		file.createNewFile();
	}

	private void closeStreams(FileOutputStream fos, BufferedInputStream bis) throws IOException {
		if (fos != null) {
			fos.flush();
			fos.close();
		}
		if (bis != null) {
			bis.close();
		}
	}

	private void removeTracked(IMChatMessage message) {
		files.remove(message.getMediaPath());
	}

	private void notifySuccess(IMChatMessage message) {
		// The entry is removed before the event is posted, so a message arriving afterwards for
		// the same path starts a fresh track.
		removeTracked(message);
		message.setProcess(100);
		Event.ImTransportOnSuccess event = new Event.ImTransportOnSuccess();
		event.isDown = true;
		event.sendUserId = message.getUserId();
		event.msgId = message.getMsgId();
		ImClient.getInstance().getEventBus().post(event);
	}

	private void notifyProgress(int percent, IMChatMessage message) {
		// A value of 100 is not sent as progress, so completion is reported only through the
		// success event.
		if (percent == 100) {
			return;
		}
		Event.ImTransportOnProgress event = new Event.ImTransportOnProgress();
		event.isDown = true;
		event.sendUserId = message.getUserId();
		event.msgId = message.getMsgId();
		event.progress = percent;
		ImClient.getInstance().getEventBus().post(event);
	}

	private void onTrackEnd(IMChatMessage message) {
	}

	public void notifyFail(IMChatMessage message) {
		removeTracked(message);
		ChatDatabaseOperator.getInstance().updateStatus(message.getSqlId(), 3);
		Event.ImTransportOnFail event = new Event.ImTransportOnFail();
		event.isDown = true;
		event.sendUserId = message.getUserId();
		event.msgId = message.getMsgId();
		ImClient.getInstance().getEventBus().post(event);
	}

	public static int toPercent(float value) {
		// Truncates rather than rounds, so 0.256f gives 25.
		return (int) (value * 100);
	}
}
