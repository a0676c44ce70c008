package net.sellaro.common.pos
