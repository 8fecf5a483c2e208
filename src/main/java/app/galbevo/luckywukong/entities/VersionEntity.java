package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * The Android app version entry of the info reply; nothing reads its contents.
 */
public class VersionEntity implements Serializable {
}
