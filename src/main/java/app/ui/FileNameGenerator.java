package app.ui;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Names a cached image file by the hash of its URL.
 */
public final class FileNameGenerator extends HashCodeFileNameGenerator {
}
