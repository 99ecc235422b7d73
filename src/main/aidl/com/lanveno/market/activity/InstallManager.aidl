// Silent-install service of another app on the device (action com.gmarket.silent.instal).
package com.lanveno.market.activity;

interface InstallManager {
    void setBookPadh(String path);
}
