-- Q0001, Qianlong Canon stand-in (Chinese face): a root head, two parts, one section and four
-- pages. The note on 1b names images that the server serves as placeholders; 2b also gives the
-- Tibetan title, so a Tibetan keyword can hit both collections.
INSERT INTO kdb (name) VALUES ('qianlong');

INSERT INTO head (_id, sutraId, parentHeadId, name, n, lv, bo, en, tw, cn, t) VALUES
  (1, 1, -1, '範例經', '1', '1', 'མདོ་དཔེ་མཚོན།', 'The Sample Sutra (Chinese)', '範例經', '范例经', '範例經'),
  (2, 1, 1, '序品第一', '2', '1.1', '', 'Introduction', '序品第一', '序品第一', '序品第一'),
  (3, 1, 1, '正宗分', '2', '1.2', '', 'Main Part', '正宗分', '正宗分', '正宗分'),
  (4, 1, 3, '偈頌', '3', '1.2.1', '', 'Verses', '偈頌', '偈颂', '偈頌');

INSERT INTO pb (_id, headId, bampoLewuId, pbName, orderNumber) VALUES
  (1, 2, 1, '1a', 1),
  (2, 2, 1, '1b', 2),
  (3, 3, 1, '2a', 3),
  (4, 4, 1, '2b', 4);

INSERT INTO sutra_voltext_data (_id, pbId, headId, bampoLewuId, type, text) VALUES
  (1, 1, 2, 1, 'text',
   '<htitle>序品第一</htitle><jp>1a</jp>如是我聞。一時佛住城中，與大眾俱。<span class="p end"></span>是時眾中有一菩薩，從座而起，白佛言：「世尊！願說此經。」<span class="p end"></span>佛告菩薩：'),
  (2, 2, 2, 1, 'text',
   '<span class="p start continued"></span>「善哉！汝今諦聽。」<span class="p end"></span>此經名為<span class="note pop" data-info="宮本作「範本」" data-simg="images/Q0001/note-1-s.png" data-bimg="images/Q0001/note-1-b.png" data-type="variant">範例</span>，當如是持。<span class="small match-back">小字</span>佛言小字注。<span class="p end"></span>'),
  (3, 3, 3, 1, 'text',
   '<htitle>正宗分</htitle><span class="pm pmentry">○</span>爾時佛告大眾：一切眾生，皆得<span class="red match-back">安樂</span>。安樂之法，今當說之。<span class="p end"></span>'),
  (4, 4, 4, 1, 'text',
   '<span class="pm pmentry">○</span>爾時世尊而說偈言：願諸眾生，常離苦惱。<span class="small red match-back">終</span>佛說此經已，大眾歡喜，信受奉行。終<span class="p end"></span>藏譯名མདོ་དཔེ་མཚོན།<span class="p end"></span>');
