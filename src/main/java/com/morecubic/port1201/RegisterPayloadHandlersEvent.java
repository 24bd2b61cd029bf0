package com.morecubic.port1201;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * L'inscription des paquets, sur le bus du mod.
 */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    RegisterPayloadHandlersEvent() {
    }

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
