package com.fentalor.stock.module.trade.hold.model

/**
 * Asset kinds (AssetsResponse.AssetKindDetail.assetKind) whose amount the server gives in the asked
 * currency: fund 5, bond 6, other 7, B shares 8, structured products 9. Cash (1) and stock (2) rows
 * keep their own currency, option and crypto rows are always USD.
 */
val convertedAssetKinds = setOf(5, 6, 7, 8, 9)
