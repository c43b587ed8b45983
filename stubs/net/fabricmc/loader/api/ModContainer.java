// Stand-in for Fabric Loader (not the loader): one loaded mod and the roots its files lie under.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface ModContainer {
    List<Path> getRootPaths();
}
