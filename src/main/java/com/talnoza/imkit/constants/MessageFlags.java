package com.talnoza.imkit.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MessageFlags {
	@IntDef({messageOff,messageOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface MessageMarker {}


	@MessageMarker
	int messageOff=0;

	@MessageMarker
	int messageOn=1;

	@IntDef({voiceOff,voiceOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface VoiceMarker {}


	@VoiceMarker
	int voiceOff=0;

	@VoiceMarker
	int voiceOn=1;

	@IntDef({videoOff,videoOn})
	@Retention(RetentionPolicy.SOURCE)
	@interface VideoMarker {}


	@VideoMarker
	int videoOff=0;

	@VideoMarker
	int videoOn=1;
}
