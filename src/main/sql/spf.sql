-- Schema of spf.db, the database that bd.Creator copies from the assets on first use.
-- Column names are the field names of the objects (OPredios, OModuloI ... OModuloVI, OFotos)
-- without their leading underscore. Booleans are stored as 0 / 1.

CREATE TABLE predios (
    id INTEGER PRIMARY KEY,
    clave TEXT,
    nombre TEXT,
    tamano INTEGER DEFAULT 0,
    validado INTEGER DEFAULT 0,
    enviado INTEGER DEFAULT 0,
    fileName TEXT
);

-- Module I: the sampling sites (sitios) of a predio.
CREATE TABLE modulo_i (
    id INTEGER PRIMARY KEY,
    umafor TEXT,
    id_predio INTEGER REFERENCES predios(id),
    unidad_manejo TEXT,
    numero_sitio INTEGER,
    sitio_i INTEGER,
    sitio_de INTEGER,
    tamano_m2 INTEGER,
    fecha TEXT,
    brigada INTEGER,
    paraje TEXT,
    utm_x REAL,
    utm_y REAL,
    datum TEXT,
    asnm REAL,
    pendiente INTEGER,
    exposicion INTEGER,
    compactacion_suelo INTEGER,
    textura_suelo INTEGER,
    material_predominante INTEGER,
    materia_organica REAL,
    ocochal REAL,
    uso_actual INTEGER,
    uso_agricola INTEGER,
    uso_pecuario INTEGER,
    erosion_laminar INTEGER,
    erosion_canalillos INTEGER,
    erosion_carcavas INTEGER,
    erosion_antropogenica INTEGER,
    accesibilidad INTEGER,
    perturbaciones_1 INTEGER,
    perturbaciones_2 INTEGER,
    perturbaciones_3 INTEGER,
    cobertura_arbustos INTEGER,
    cobertura_herbaceas INTEGER,
    cobertura_pastos INTEGER,
    cobertura_ocochal INTEGER,
    tratamiento_silvicola INTEGER,
    tratamiento_complementario_1 INTEGER,
    tratamiento_complementario_2 INTEGER,
    tratamiento_complementario_3 INTEGER,
    observaciones TEXT,
    validado INTEGER DEFAULT 0
);

-- Module II: trees of the site.
CREATE TABLE modulo_ii (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    arbol INTEGER,
    especie_botanica INTEGER,
    dominancia INTEGER,
    diametro_normal REAL,
    altura_total REAL,
    altura_copa REAL
);

-- Module III: the five trees of the site (F03).
CREATE TABLE modulo_iii (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    arbol INTEGER,
    especie_botanica INTEGER,
    dominancia INTEGER,
    diametro_normal REAL,
    altura_total REAL,
    altura_copa REAL,
    diametro_copa_ns REAL,
    diametro_copa_eo REAL,
    dano_fisico_1 INTEGER,
    ubicacion_dano_1 INTEGER,
    dano_fisico_2 INTEGER,
    ubicacion_dano_2 INTEGER,
    sanidad INTEGER,
    calificacion_sanidad INTEGER,
    azimuth INTEGER,
    distancia REAL
);

-- Module IV: the three increment cores (virutas) of the site (F04).
CREATE TABLE modulo_iv (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    viruta INTEGER,
    especie_botanica INTEGER,
    dominancia INTEGER,
    diametro_normal REAL,
    altura_total REAL,
    numero_anillos INTEGER,
    edad INTEGER,
    tiempo_paso INTEGER,
    categoria_edad INTEGER,
    residual_edad INTEGER,
    rcc INTEGER,
    r1 INTEGER,
    r2 INTEGER,
    r3 INTEGER,
    r4 INTEGER,
    r5 INTEGER,
    r6 INTEGER,
    r7 INTEGER,
    r8 INTEGER,
    r9 INTEGER,
    r10 INTEGER
);

-- Module V: regeneration.
CREATE TABLE modulo_v (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    tamano INTEGER,
    distribucion INTEGER,
    especie_botanica INTEGER,
    frecuencia_025 INTEGER,
    edad_media_025 INTEGER,
    diametro_medio_025 REAL,
    frecuencia_151 INTEGER,
    edad_media_151 INTEGER,
    diametro_medio_151 REAL,
    frecuencia_275 INTEGER,
    edad_media_275 INTEGER,
    diametro_medio_275 REAL
);

-- Module VI: fuel load.
CREATE TABLE modulo_vi (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    pendiente INTEGER,
    espesor_ojarasca_3 REAL,
    espesor_ojarasca_6 REAL,
    espesor_ojarasca_9 REAL,
    altura_arbustos_6 REAL,
    altura_arbustos_9 REAL,
    altura_pastos_6 REAL,
    altura_pastos_9 REAL,
    altura_hierbas_6 REAL,
    altura_hierbas_9 REAL,
    cobertura_dosel_3 INTEGER,
    cobertura_dosel_6 INTEGER,
    cobertura_dosel_9 INTEGER,
    lenosos_finos REAL,
    lenosos_regulares REAL,
    lenosos_medianos REAL,
    lenosos_gruesos_1_diam REAL,
    lenosos_gruesos_2_diam REAL,
    lenosos_gruesos_3_diam REAL,
    lenosos_gruesos_4_diam REAL,
    lenosos_gruesos_5_diam REAL,
    lenosos_gruesos_6_diam REAL,
    lenosos_gruesos_7_diam REAL,
    lenosos_gruesos_8_diam REAL,
    lenosos_gruesos_9_diam REAL,
    lenosos_gruesos_10_diam REAL,
    lenosos_gruesos_1_grad INTEGER,
    lenosos_gruesos_2_grad INTEGER,
    lenosos_gruesos_3_grad INTEGER,
    lenosos_gruesos_4_grad INTEGER,
    lenosos_gruesos_5_grad INTEGER,
    lenosos_gruesos_6_grad INTEGER,
    lenosos_gruesos_7_grad INTEGER,
    lenosos_gruesos_8_grad INTEGER,
    lenosos_gruesos_9_grad INTEGER,
    lenosos_gruesos_10_grad INTEGER
);

-- The site's photo, stored as Base64 chunks in the order they were written.
CREATE TABLE fotos (
    id INTEGER PRIMARY KEY,
    id_control INTEGER REFERENCES modulo_i(id),
    nombre TEXT,
    imagen TEXT,
    rotacion INTEGER
);
