// Stand-in for Mod Menu (not the mod): the "modmenu" entrypoint a mod offers its config screen through.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
