package net.sellaro.common.dialog
