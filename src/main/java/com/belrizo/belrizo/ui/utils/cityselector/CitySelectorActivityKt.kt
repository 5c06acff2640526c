package com.belrizo.belrizo.ui.utils.cityselector
