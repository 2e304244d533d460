package com.mibevan.libsdk.ad;

import com.mibevan.libsdk.service.Aps.view.ApsBaseAd;

/**
 * Base of every ad class: the callback plumbing, error table and listener handling all live in
 * ApsBaseAd.
 */
public class BaseAd extends ApsBaseAd {
}
