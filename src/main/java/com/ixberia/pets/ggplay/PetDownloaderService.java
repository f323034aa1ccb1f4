package com.ixberia.pets.ggplay;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * The service that delivers the expansion file for MarketDownload.
 */
public class PetDownloaderService extends DownloaderService {
}
